/*
 * Builds one row of a calibration point table: either the header row of column titles, or a data
 * row for one pair of known and measured points. A data row applies the current work's display and
 * coordinate settings to both points. It fills in a missing geoid height, runs the uncalibrated
 * calculation and keeps a separate object holding the measured point's origin values. The residual
 * columns show "-" until setResidual is called. Clicks are not acted on here; they are passed as
 * Messages to the Handler the owner supplies, keyed by the view ids defined at the top. Header and
 * data rows use the same column weights, so their cells line up.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;

public class CalibrationTableRow extends TableRow {
    /**
     * These values are used as view ids, and the click listener switches on the clicked view's id,
     * so they also decide which message is sent.
     */
    public static final int VIEW_CHECKBOX = 100;
    public static final int MENU_CHECKBOX = 200;
    public static final int VIEW_POINT_TEXT = 300;

    SmartMGApplication app = null;

    /**
     * Column layout shared by header and data rows. The checkbox wraps its content, and the four
     * text cells get width 0 with weights 0.7, 1.2, 0.8 and 0.8, so they split the width by weight
     * out of a total of 3.6. For example, the horizontal residual column gets 1.2/3.6, a third,
     * and the name column about 19 percent.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.2f);
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.8f);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.8f);

    /**
     * Index of this row as given by the owner. It stays -1 in header rows, which are built without
     * one, and it is sent with row clicks so the handler can tell which row was tapped.
     */
    int position = -1;

    Handler handler = null;
    measurepoint point_known = null;
    /**
     * This is the live measured point that setResidual recalculates; getPoint_measure_calib
     * returns it.
     */
    measurepoint point_measure = null;
    measurepoint point_measure_orig = null;//rawdata를 이용하기 위한 오라인 point 객체

    CheckBox ckb_select = null;
    TextView tv_name = null;
    TextView tv_residual_h = null;
    TextView tv_residual_v = null;
    TextView tv_use = null;

    String name = "";
    String residual_h = "";
    String residual_v = "";
    String cal_use = ""; //표준점, 수직기준점, 수평기준점

    /**
     * Turns clicks into Messages for the owner's handler. A data row click sends "view" =
     * VIEW_POINT_TEXT plus "pos". A header checkbox click sends "flag" = MENU_CHECKBOX plus the
     * checked state under the key "200". For a view with any other id, the obtained message is
     * never sent.
     */
    public OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int viewID = v.getId();

            // handler must be non-null; both constructors store whatever they are given.
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();

            switch (viewID) {
                case VIEW_POINT_TEXT:
                    bundle.putInt("view", VIEW_POINT_TEXT);
                    bundle.putInt("pos", CalibrationTableRow.this.position);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
                case MENU_CHECKBOX:
                    bundle.putInt("flag", MENU_CHECKBOX);
                    bundle.putBoolean(String.valueOf(MENU_CHECKBOX), CalibrationTableRow.this.ckb_select.isChecked());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
            }

        }
    };

    /**
     * Header row constructor. It builds only the column titles and leaves app, the points and
     * position unset, so the point getters return null for such a row.
     */
    public CalibrationTableRow(Context context, Handler handler) {
        super(context);
        this.handler = handler;

        this.setGravity(Gravity.CENTER);
        this.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(Util.getDrawable(this.getContext(), R.drawable.color_black));

        setMenuView(context);
    }

    /**
     * Data row constructor. context is cast to SmartMGApplication, so it must be the application
     * object. Both points must be non-null because setDataView uses them at once. The whole row
     * gets the VIEW_POINT_TEXT id, so a tap anywhere on it reports pos.
     */
    public CalibrationTableRow(Context context, measurepoint point_known, measurepoint point_measure, String cal_use, int pos, Handler handler, Activity activity) {
        super(context);
        app = (SmartMGApplication) context;

        this.point_known = point_known;
        this.point_measure = point_measure;
        this.handler = handler;
        this.position = pos;
        this.cal_use = cal_use;
        // Created empty here and filled in setDataView from point_measure, so it has to exist
        // before setDataView runs.
        point_measure_orig = new measurepoint();

        this.setId(VIEW_POINT_TEXT);

        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(Util.getDrawable(this.getContext(), R.drawable.color_black));
        this.setBackgroundResource(R.drawable.table_content_click);
        this.setOnClickListener(listener);

        setDataView(context, activity);
    }

    /**
     * Creates the title cells. The checkbox gets the MENU_CHECKBOX id and the listener, but it is
     * hidden with GONE, so it takes no space unless made visible.
     */
    private void setMenuView(Context context) {
        ckb_select = new CheckBox(context);
        tv_name = new TextView(context);
        tv_residual_h = new TextView(context);
        tv_residual_v = new TextView(context);
        tv_use = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setOnClickListener(listener);
        ckb_select.setPadding(0, (int) getResources().getDimension(R.dimen.sp5), 0, (int) getResources().getDimension(R.dimen.sp5));

        tv_name.setGravity(Gravity.CENTER);
        tv_residual_h.setGravity(Gravity.CENTER);
        tv_residual_v.setGravity(Gravity.CENTER);
        tv_use.setGravity(Gravity.CENTER);

        tv_name.setText(R.string.point_name);
        tv_residual_h.setText(R.string.residual_h);
        tv_residual_v.setText(R.string.residual_v);
        tv_use.setText(R.string.cal_use);

        ckb_select.setVisibility(View.GONE);

        // Below API 23 only the setTextAppearance(Context, int) form exists; from API 23 the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_residual_h.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_residual_v.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_use.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_residual_h.setTextAppearance(R.style.common_table_menu_text_style);
            tv_residual_v.setTextAppearance(R.style.common_table_menu_text_style);
            tv_use.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // The order of addView sets the column order, and it must match setDataView so the titles
        // sit above their values.
        this.addView(ckb_select, param);
        this.addView(tv_name, param1);
        this.addView(tv_residual_h, param2);
        this.addView(tv_residual_v, param3);
        this.addView(tv_use, param4);
    }

    /**
     * Here ckb_select is not clickable and gets no id, so in a data row it sends no messages; its
     * state changes only through setChecked.
     */
    private void setDataView(Context context, Activity activity) {
        ckb_select = new CheckBox(context);
        tv_name = new TextView(context);
        tv_residual_h = new TextView(context);
        tv_residual_v = new TextView(context);
        tv_use = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0, (int) getResources().getDimension(R.dimen.sp5), 0, (int) getResources().getDimension(R.dimen.sp5));
        ckb_select.setVisibility(View.GONE);

        tv_name.setGravity(Gravity.CENTER);
        tv_residual_h.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_residual_v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_use.setGravity(Gravity.CENTER);

        tv_residual_h.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp5), 0);
        tv_residual_v.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp5), 0);

        // With no current work, a fresh workinfo is used, so the points get its default display
        // and coordinate settings.
        workinfo currentWork = this.app.getCurrentWorkInfo();
        if (currentWork == null) {
            currentWork = new workinfo();
        }

        displayvalue measureUnit = currentWork.workDisplay;
        coord geoid_reductionMode = currentWork.workCoord;

        point_known.setDisplayValue(measureUnit);
        point_known.setWorkCoord(geoid_reductionMode);
        try {
            // A geoid height of exactly 0.0 is treated as unknown and looked up. If the lookup
            // throws, the trace is printed, the height stays 0.0 and the calculation below still
            // runs.
            if (point_known.geoid_H == 0.0) {
                point_known.geoid_H = Util.getGeoidHeight(activity, point_known);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs only after the display settings, coordinate settings and geoid height have been put
        // on the point.
        point_known.autoCalcByOneNoCalib();

        point_measure.setDisplayValue(measureUnit);
        point_measure.setWorkCoord(geoid_reductionMode);
        try {
            if (point_measure.geoid_H == 0.0) {
                point_measure.geoid_H = Util.getGeoidHeight(activity, point_measure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        point_measure.autoCalcByOneNoCalib();

        //-- 측정점의 원본 값을 별도의 point 객체에 보관 --//
        point_measure_orig.setDisplayValue(measureUnit);
        // Fills point_measure_orig with the measured point's name, geoid height, origin
        // lat/lon/height, origin XYZ and map values, taken after the calculation above.
        // setResidual works only on point_measure, never on this object.
        point_measure_orig.setWorkCoord(geoid_reductionMode);
        point_measure_orig.setMeasurePointName(point_measure.getMeasurePointName());
        point_measure_orig.geoid_H = point_measure.geoid_H;
        point_measure_orig.setLatO(point_measure.getOriginLatO());
        point_measure_orig.setLonO(point_measure.getOriginLonO());
        point_measure_orig.setHeightO(point_measure.getOriginHeightO());
        point_measure_orig.setXYZ(point_measure.getOriginX(), point_measure.getOriginY(), point_measure.getOriginZ());
        point_measure_orig.setMpLatMap(point_measure.getMpLatMap());
        point_measure_orig.setMpLonMap(point_measure.getMpLonMap());
        point_measure_orig.setMpHeightMap(point_measure.getMpHeightMap());

        // The name shown comes from the known point, not the measured one.
        tv_name.setText(point_known.getMeasurePointName());
        // Both residual cells show "-" until setResidual fills them.
        tv_residual_h.setText("-");
        tv_residual_v.setText("-");
        tv_use.setText(cal_use);

        ckb_select.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_residual_h.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_residual_v.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_use.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_residual_h.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_residual_v.setTextAppearance(R.style.common_table_contents_text_style);
            tv_use.setTextAppearance(R.style.common_table_contents_text_style);
        }

        this.addView(ckb_select, param);
        this.addView(tv_name, param1);
        this.addView(tv_residual_h, param2);
        this.addView(tv_residual_v, param3);
        this.addView(tv_use, param4);
    }

    /**
     * Recalculates the measured point with the given work settings and fills both residual cells;
     * currentWork must be non-null. Parentheses depend on which R.array.cal_use entry cal_use
     * equals: the first entry wraps both residuals, the second only the vertical, the third only
     * the horizontal, and any other value wraps neither.
     */
    public void setResidual(workinfo currentWork) {
        displayvalue measureUnit = currentWork.workDisplay;
        coord geoid_reductionMode = currentWork.workCoord;

        point_measure.setDisplayValue(measureUnit);
        point_measure.setWorkCoord(geoid_reductionMode);
        point_measure.autoCalcDegreeToTm(true);

        // Both residuals compare the known point's getOriginX/Y/Z with point_measure's values
        // after autoCalcDegreeToTm. Each is formatted by Util.AppPointDecimalString with 3 as its
        // precision argument.
        String resi_h = Util.AppPointDecimalString(getResidual_H(point_known.getOriginX(), point_known.getOriginY(), point_measure.getOriginX(), point_measure.getOriginY()), 3);
        String resi_v = Util.AppPointDecimalString(getResidual_V(point_known.getOriginZ(), point_measure.getOriginZ()), 3);

        String[] calBase = getResources().getStringArray(R.array.cal_use);
        if (cal_use.equals(calBase[0])) {
            resi_h = "(" + resi_h + ")";
            resi_v = "(" + resi_v + ")";

        } else if (cal_use.equals(calBase[1])) {
            resi_v = "(" + resi_v + ")";

        } else if (cal_use.equals(calBase[2])) {
            resi_h = "(" + resi_h + ")";
        }

        tv_residual_h.setText(resi_h);
        tv_residual_v.setText(resi_v);
    }
    /**
     * Planar distance between the two points. Example: known (100, 200) and measured (103, 204)
     * give sqrt(3² + 4²) = 5.
     */
    private Double getResidual_H(Double H_known_tm_x, Double H_known_tm_y, Double H_measure_tm_x, Double H_measure_tm_y) {
        // 잔차(수평) = 절대값(SQRT(((측정좌표 X - 기준좌표 X)^2)+((측정좌표 Y - 기준좌표 Y)^2)))
        Double residual_h = Math.abs(Math.sqrt(Math.pow(H_measure_tm_x - H_known_tm_x, 2)+Math.pow(H_measure_tm_y - H_known_tm_y, 2)));
        return residual_h;
    }

    /**
     * Signed result: a known height of 50.0 and a measured height of 49.8 give +0.2, so a positive
     * value means the measured point is lower.
     */
    private Double getResidual_V(Double V_known_height, Double V_measure_height) {
        // 잔차(수직) = 기준 높이 - 측정 높이
        Double residual_v = V_known_height - V_measure_height;
        return residual_v;
    }

    /**
     * Sets only the checkbox state; in a data row this sends no message.
     */
    public void setChecked(boolean is) {
        ckb_select.setChecked(is);
    }

    public boolean getChecked() {
        return ckb_select.isChecked();
    }

    public measurepoint getPoint_known() {
        return point_known;
    }

    /**
     * Returns the origin-value object filled in setDataView, not point_measure; use
     * getPoint_measure_calib for the point that setResidual recalculates.
     */
    public measurepoint getPoint_measure() {
        return point_measure_orig;
    }
    public measurepoint getPoint_measure_calib() {
        return point_measure;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public String getCal_use() {
        return cal_use;
    }

    /**
     * Does not refresh tv_use; it affects only the parentheses that the next setResidual call
     * chooses.
     */
    public void setCal_use(String cal_use) {
        this.cal_use = cal_use;
    }
}
