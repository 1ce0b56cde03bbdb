/*
 * Builds one row of the survey result table, either the header row through setMenu or a record row
 * through setData, and attaches itself to the given TableLayout. Each row stores as its position
 * the table's child count before it is added, which equals its index in the table and, for record
 * rows, its index in the list the caller iterates. Clicks on a record row become Messages carrying
 * a view key and that position, sent to the caller's Handler, which does all selecting and
 * opening. Header and record rows use the same column weights in the same order, so their columns
 * line up.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcAchieveType;
import com.quadaro.polarisms.entity.pdc.PdcAchieveTypeList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PdcAchieveTableRow extends TableRow {

    // 라디오버튼  테이블
    public final static int VIEW_RADIO = 100;
    // 측량성과 타입(텍스트) 테이블
    public final static int VIEW_TEXT = 200;
    // 측량성과 상세정보 테이블
    public final static int VIEW_DETAIL_INFO = 300;
    // 테이블 메뉴
    public final static int VIEW_MENU  = 400;

    private Context mContext = null;

    private Handler mHandler = null;    // 이벤트 발생시 그 뷰의 Activity 에 핸들러로 메시지 전달

    /**
     * Width fills the table and height wraps the tallest cell; used when the row adds itself to a
     * table.
     */
    private TableRow.LayoutParams mLayoutParams = null;

    // 라디오버튼
    private RadioButton rbtnSelect;
    // 테이블의 각 칸에 대한 LayoutParams
    TableRow.LayoutParams  mParam = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f);
    /**
     * Weights 0.7, 3.5, 2 and 1 split the row width; the header fills only the first three, and
     * the record row's fourth cell is hidden, so both kinds of row show the same three weighted
     * columns.
     */
    TableRow.LayoutParams  mParam1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.5f);
    TableRow.LayoutParams  mParam2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f);
    TableRow.LayoutParams  mParam3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    // 테이블의 각 칸에 대한 LayoutParams 저장
    List<TableRow.LayoutParams>  mParamList = Arrays.asList(mParam, mParam1, mParam2, mParam3);

    // 테이블 메뉴 목록
    List<String> menuList = new ArrayList<>();

    // 테이블 View 위한 변수
    // 테이블 목록 중 성과관리 메뉴에 해당하는 menu table
    TableLayout mTableMenu = null;
    // 테이블 메뉴를 제외한 성과관리 table
    TableLayout mTableData = null;
    // 해당 테이블의 위치 값
    int mPosition = -1;

    /**
     * Registration dates are read with a fractional seconds field and redisplayed only to the
     * minute, both in the default locale.
     */
    SimpleDateFormat mSdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
    SimpleDateFormat mSdfOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    // 성과 타입 리스트
    PdcAchieveTypeList mAchieveTypeList = null;

    /**
     * The context is cast to Activity here and in the text-appearance calls, so rows must be
     * created with an Activity context.
     */
    public PdcAchieveTableRow(Context context, Handler handler) {
        super(context);

        mContext = context;
        mHandler = handler;

        // LayoutParams 설정
        mLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 테이블 정렬
        setGravity(Gravity.CENTER);

        // 테이블 세로 바 구분선
        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        // SHOW_DIVIDER_MIDDLE draws the black divider only between cells, not at the row's edges.
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        // 메뉴 설정
        menuList.add(mContext.getString(R.string.pdc_achieve_select));
        // Three labels for the select, flight name and type columns; there is no header label for
        // the hidden status cell.
        menuList.add(mContext.getString(R.string.pdc_achieve_flight_name));
        menuList.add(mContext.getString(R.string.pdc_achieve_type));

        // 성과 타입 리스트 생성
        mAchieveTypeList = new PdcAchieveTypeList((Activity) mContext);
    }

    /**
     * 해당 테이블 셋팅
     * @param menuTable: 테이블 메뉴
     */
    public void setMenu(TableLayout menuTable) {
        if(menuTable == null)
            return;

        mTableMenu = menuTable;

        // List 테이블의 ChildCount 는 위치가 일치하여서 position 변수 하나로만 사용
        mPosition = mTableMenu.getChildCount();

        // Each label takes the weight at the same index, matching the record cell beneath it.
        for (int i = 0; i < menuList.size(); i++) {
            // 메뉴 추가
            TextView tv_title = new TextView(mContext);
            tv_title.setText(menuList.get(i));
            Util.setTextAppearance((Activity) mContext, tv_title, R.style.common_table_menu_text_style);
            tv_title.setGravity(Gravity.CENTER);
            addView(tv_title, mParamList.get(i));
        }
        // No click listener is set on the header, so only record rows report clicks.
        menuTable.addView(this, mLayoutParams);
    }

    public void setData(TableLayout dataTable, PdcAchieveInfo pdcAchieveInfo) {
        if(dataTable == null || pdcAchieveInfo == null)
            return;

        mTableData = dataTable;
        // List 테이블의 ChildCount 는 위치가 일치하여서 position 변수 하나로만 사용
        mPosition = mTableData.getChildCount();

        // 배경색 설정
        setBackgroundResource(R.drawable.table_content_click);
        setPadding(0, 5, 0, 5);

        // The whole row carries the VIEW_RADIO id and the listener, while the radio button is made
        // unclickable below, so a tap anywhere outside the type text reports VIEW_RADIO and the
        // handler decides the checked state.
        setId(VIEW_RADIO);
        setOnClickListener(listener);
        rbtnSelect = new RadioButton(mContext);
        TextView tv_flightName = new TextView(mContext);
        TextView tv_flightType = new TextView(mContext);
        TextView tv_flightStatus = new TextView(mContext);
        // Not visible flight achieve status
        tv_flightStatus.setVisibility(View.GONE);

        rbtnSelect.setId(VIEW_RADIO);
        rbtnSelect.setPadding(0,5,0,5);
        Util.setTextAppearance((Activity) mContext, rbtnSelect, R.style.common_table_contents_text_style);
        Util.setTextAppearance((Activity) mContext, tv_flightName, R.style.common_table_contents_text_style);
        Util.setTextAppearance((Activity) mContext, tv_flightType, R.style.common_table_contents_text_style);
        Util.setTextAppearance((Activity) mContext, tv_flightStatus, R.style.common_table_contents_text_style);
        rbtnSelect.setGravity(Gravity.CENTER);
        tv_flightName.setGravity(Gravity.CENTER);
        tv_flightType.setGravity(Gravity.CENTER);
        tv_flightStatus.setGravity(Gravity.CENTER);
        // 측량성과 텍스트 밑줄 처리
        tv_flightType.setPaintFlags(tv_flightType.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The type text gets its own id and listener, so tapping it reports VIEW_TEXT instead of
        // the row's VIEW_RADIO.
        tv_flightType.setId(VIEW_TEXT);
        tv_flightType.setOnClickListener(listener);
        rbtnSelect.setChecked(false);
        rbtnSelect.setClickable(false);

        String flightName = pdcAchieveInfo.getFlight_name();
        try {
            int achieveType = pdcAchieveInfo.getType();
            if (achieveType == 2 || achieveType == 3
            || achieveType == 4 || achieveType == 5) {

                // For types 2 to 5 the status value is shown as a repeat count: status 3 appends a
                // line break, a dash, the repeat label and 3; status 0 or below appends nothing.
                int currentProcessCount = pdcAchieveInfo.getStatus();
                if (currentProcessCount > 0) {
                    flightName += "<br>" + "-" + ConstantValueBase.getString(R.string.repeat) + currentProcessCount;
                }
            }

            if (pdcAchieveInfo.getReg_date() != null) {
                // A null date skips this line, and a parse failure is caught, so the name still
                // shows, just without the date line.
                Date date = mSdfInput.parse(pdcAchieveInfo.getReg_date());
                flightName += "<br><small><font color='#0000FF'>(" + mSdfOutput.format(date) + ")</font></small>";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is HTML, so the line breaks and the small coloured date render as markup.
        tv_flightName.setText(Html.fromHtml(flightName));

        PdcAchieveType achieveInfo = mAchieveTypeList.getAchieveInfoByType(pdcAchieveInfo.getType());
        String flightTypeName = pdcAchieveInfo.getType_name();
        // When the type is known to the type list its postfix replaces the server's type_name.
        if (achieveInfo != null) {
            flightTypeName = achieveInfo.getAchieveTypePostfix();
        }

        int achieveType = pdcAchieveInfo.getType();
        // Only types 2 to 5 and 20 get type text, type 20 in blue; any other type leaves the cell
        // empty.
        if(achieveType == 2 || achieveType == 3
                || achieveType == 4 || achieveType == 5) {
            tv_flightType.setText(flightTypeName);
        } else if(achieveType == 20) {
            tv_flightType.setText(Html.fromHtml("<font color='#0000FF'>" + flightTypeName + "</font>"));
        }

        int achieveStatus = pdcAchieveInfo.getStatus();
        String flightStatusName = "";
        // -1, 0 and 1 map to the wait, progress and complete labels; any other value leaves the
        // hidden status cell empty.
        switch (achieveStatus) {
            case -1:
                flightStatusName = mContext.getResources().getString(R.string.pdc_status_wait);
                break;
            case 0:
                flightStatusName = mContext.getResources().getString(R.string.pdc_status_prog);
                break;
            case 1:
                flightStatusName = mContext.getResources().getString(R.string.pdc_status_comp);
                break;
        }
        tv_flightStatus.setText(flightStatusName);

        // Cells are added in column order with matching weights before the row joins the table, so
        // mPosition taken above is the index the row lands at.
        addView(rbtnSelect, mParamList.get(0));
        addView(tv_flightName, mParamList.get(1));
        addView(tv_flightType, mParamList.get(2));
        addView(tv_flightStatus, mParamList.get(3));
        dataTable.addView(this, mLayoutParams);
    }

    /**
     * rbtnSelect is created only in setData, so this getter and the setter below are for record
     * rows only.
     */
    public boolean getRbtnSelect() {
        return rbtnSelect.isChecked();
    }

    public void setRbtnSelect(boolean isChecked) {
        rbtnSelect.setChecked(isChecked);
    }

    /**
     * =====================================================================
     * Table Row 클릭에 관한 이벤트
     * =====================================================================
     */
    private OnClickListener listener = new OnClickListener() {
        public void onClick(View v) {
            // Every event message carries the view key and, except for VIEW_MENU, mPosition; it is
            // handled later on the caller's Handler, not inside this click.
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case VIEW_RADIO:
                    bundle.putInt("view", VIEW_RADIO);
                    bundle.putInt("pos", mPosition);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    break;

                case VIEW_TEXT:
                    bundle.putInt("view", VIEW_TEXT);
                    bundle.putInt("pos", mPosition);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    break;

                case VIEW_DETAIL_INFO:
                    bundle.putInt("view", VIEW_DETAIL_INFO);
                    bundle.putInt("pos", mPosition);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    break;

                case VIEW_MENU:
                    bundle.putInt("view", VIEW_MENU);

                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };
}
