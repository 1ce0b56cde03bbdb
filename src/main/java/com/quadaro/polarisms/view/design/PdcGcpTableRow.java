/*
 * Builds one row of a point table as a TableRow, in one of two forms. The two-argument constructor
 * makes the header row of labels. The four-argument constructor makes a data row showing a
 * measurepoint's name, its optional line name, stacked X/Y/Z values and its code sign. Both forms
 * use the same column order and weights, so header and data columns line up. The row does not
 * handle user actions itself; each one is sent to the supplied Handler as a Message whose Bundle
 * carries an int under "flag". Delete mode is set from outside; it swaps the code column for a
 * selection checkbox and changes what a row click does.
 */
package com.quadaro.polarisms.view.design;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class PdcGcpTableRow extends TableRow {
    SmartMGApplication app = null;
    /**
     * When true, a click on a data row toggles its checkbox instead of asking for the detail
     * popup, and a click on the header's point-name label sends nothing.
     */
    private boolean deleteMode = false;

    private TextView tv_point_name = null;
    private TextView tv_xyz = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;
    private TextView tv_code = null;
    private CheckBox ckb_select = null;

    private LinearLayout lin_xyz = null;

    /**
     * Column layout: the checkbox takes its own width, and name, coordinates and code share the
     * rest by weights 1, 2.2 and 0.7. In delete mode the code column is GONE, so name and
     * coordinates split the width 1:2.2.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    TableRow.LayoutParams param0_5 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
    TableRow.LayoutParams param0_7 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.7f);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    TableRow.LayoutParams param2_2 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.2f);
    /**
     * Height 0 with weight 1 gives each of the three stacked coordinate views an equal third of
     * the cell height. The two params below let the name and line-name texts wrap their content
     * inside their cell.
     */
    TableRow.LayoutParams param_h = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    TableRow.LayoutParams param_h1 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
    TableRow.LayoutParams param_h2 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

    /**
     * Values sent under the "flag" key. VIEW_CHECKBOX and MENU_CHECKBOX are also set as the
     * checkbox's view id, which is how the shared listener tells a header row from a data row.
     */
    public static final int VIEW_CHECKBOX = 100;
    public static final int MENU_CHECKBOX = 200;
    public static final int MOD_VIEW_POPUP_DIALOG = 300;
    public static final int POINT_NAME_ORDER = 400;

    int position = -1;

    Handler handler = null;

    measurepoint m_point = null;

    /**
     * Both row forms share this listener, but it reads the id of this row's checkbox, so only a
     * header row (id MENU_CHECKBOX) reports. It sends the new state under the key "200", the
     * string form of MENU_CHECKBOX. Data-row checkbox changes, including those made by setChecked,
     * send nothing, so callers read them back with getChecked.
     */
    public CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            if(ckb_select.getId() == MENU_CHECKBOX){
                bundle.putInt("flag", MENU_CHECKBOX);
                bundle.putBoolean(String.valueOf(MENU_CHECKBOX), isChecked);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Header row. Any exception while building it is printed and swallowed, leaving a row with
     * whatever views were added before the failure.
     */
    public PdcGcpTableRow(Context context, Handler handler) {
        super(context);
        app = (SmartMGApplication)context.getApplicationContext();
        try{
            this.handler = handler;
            this.setGravity(Gravity.CENTER);
            this.setShowDividers(SHOW_DIVIDER_MIDDLE);
            this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
            setMenuView(context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Data row for one measurepoint; the point is stored before setDataView runs because that
     * method reads it. An exception while building is printed and the row is left partly filled,
     * for example when getLine returns null and trim throws.
     */
    public PdcGcpTableRow(Context context, Handler handler, measurepoint m_point, int position){
        super(context);
        app = (SmartMGApplication)context.getApplicationContext();
        try{
            this.handler = handler;

            this.position = position;
            this.m_point = m_point;

            this.setBackgroundResource(R.drawable.table_content_click);
            this.setGravity(Gravity.CENTER);
            this.setShowDividers(SHOW_DIVIDER_MIDDLE);
            this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
            // In delete mode a click only flips the checkbox, and for a data row that flip reports
            // nothing to the handler.
            this.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(!deleteMode){
                        showDetailView();
                    }else{
                        ckb_select.setChecked(!ckb_select.isChecked());
                    }

                }
            });

            setDataView(context);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the header: label texts in the menu text style, a hidden checkbox whose changes are
     * reported as MENU_CHECKBOX, and a point-name label that sends POINT_NAME_ORDER while not in
     * delete mode. Only the checkbox, name, combined X/Y/Z label and code label are added, in the
     * same order and weights as a data row.
     */
    private void setMenuView(Context context){
        ckb_select = new CheckBox(context);
        tv_point_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);
        tv_code = new TextView(context);
        tv_xyz = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setVisibility(View.GONE);
        ckb_select.setOnCheckedChangeListener(listener);

        tv_point_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!deleteMode) {
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();

                    bundle.putInt("flag", POINT_NAME_ORDER);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });

        tv_point_name.setText(context.getString(R.string.point_name));
        tv_x.setText(context.getString(R.string.x));
        tv_y.setText(context.getString(R.string.y));
        tv_z.setText(context.getString(R.string.z));
        tv_code.setText(context.getString(R.string.code));
        tv_xyz.setText(context.getString(R.string.x_y_z));

        // setTextAppearance(Context, int) is the only form available before API 23 (M); the
        // single-argument form is used from M on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_point_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_point_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
        }

        ckb_select.setGravity(Gravity.CENTER);
        tv_point_name.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_z.setGravity(Gravity.CENTER);
        tv_code.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);

        addView(ckb_select, param);
        addView(tv_point_name, param1);
        addView(tv_xyz, param2_2);
        addView(tv_code, param0_7);
    }

    /**
     * Builds the cells of a data row from m_point and the current work's display settings, so it
     * must run after m_point is set.
     */
    private void setDataView(Context context){
        ckb_select = new CheckBox(context);
        tv_point_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);
        // 스킨 적용
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }
        ckb_select.setChecked(false);
        ckb_select.setId(VIEW_CHECKBOX);
        ckb_select.setVisibility(View.GONE);
        ckb_select.setOnCheckedChangeListener(listener);

        tv_x.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        tv_code.setGravity(Gravity.CENTER);
        tv_x.setMaxLines(1);
        tv_y.setMaxLines(1);
        tv_z.setMaxLines(1);

        //Point name
        tv_point_name.setText(m_point.getMeasurePointName());
        // line name text
        TextView tv_line = new TextView(context);
        // 스킨 적용
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_point_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_line.setTextAppearance(context, R.style.line_name_text_style);
        } else {
            tv_point_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_line.setTextAppearance(R.style.line_name_text_style);
        }

        // A non-blank line name is shown in parentheses under the point name. The name is pushed
        // to the bottom of its half and the line to the top of its half, so the two sit together
        // in the middle. A blank line name hides the line view and centres the name alone.
        // Blankness is tested after trim, so a line name of only spaces counts as blank.
        if(!TextUtils.isEmpty(m_point.getLine().trim())) {
            tv_point_name.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            tv_line.setGravity(Gravity.TOP | Gravity.CENTER);
            tv_line.setText("(" + m_point.getLine().trim() + ")");
            tv_line.setVisibility(View.VISIBLE);
        }else{
            tv_point_name.setGravity(Gravity.CENTER);
            tv_line.setGravity(Gravity.CENTER);
            tv_line.setVisibility(View.GONE);
        }
        LinearLayout lin_name = new LinearLayout(context);
        lin_name.setOrientation(LinearLayout.VERTICAL);
        lin_name.setGravity(Gravity.CENTER);
        lin_name.addView(tv_point_name, param_h1);
        lin_name.addView(tv_line, param_h2);

        // The number of decimals comes from the current work's coordinate format via
        // Util.decimal2Num and is applied to all three coordinates alike.
        int decimalPoint = Util.decimal2Num(app.getCurrentWorkInfo().workDisplay.coordFormat);
        tv_x.setText(Util.AppPointDecimalString(m_point.getX(), decimalPoint));
        tv_y.setText(Util.AppPointDecimalString(m_point.getY(), decimalPoint));
        tv_z.setText(Util.AppPointDecimalString(m_point.getZ(), decimalPoint));

        // A right padding of R.dimen.sp10 keeps the right-aligned numbers off the cell's right
        // edge.
        tv_x.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);
        tv_y.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);
        tv_z.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);

        // The code cell stays empty when the point has no code. When a code is present, getCode's
        // result is cast to code, so it must be of that type.
        code m_code = null;
        if(m_point.getCode() != null) m_code = (code) m_point.getCode();
        if(m_code != null){
            tv_code.setText(m_code.codeSign);
        }

        // X, Y and Z stack in one vertical cell with dividers between them, so a data row holds
        // the same four columns as the header even though it shows three values.
        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);

        lin_xyz.addView(tv_x, param_h);
        lin_xyz.addView(tv_y, param_h);
        lin_xyz.addView(tv_z, param_h);

        // Same add order and weights as setMenuView, which keeps the columns aligned under the
        // header.
        addView(ckb_select, param);
        addView(lin_name, param1);
        addView(lin_xyz, param2_2);
        addView(tv_code, param0_7);
    }

    /**
     * Asks the owner to open the detail popup, identifying the point by its getPointIndex value
     * rather than by the row position. Failures while building or sending the message are printed
     * and ignored.
     */
    private void showDetailView(){
        try{
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();

            bundle.putInt("flag", MOD_VIEW_POPUP_DIALOG);
            bundle.putInt("index", m_point.getPointIndex());
            message.setData(bundle);
            handler.sendMessage(message);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void setVisibleDel(){
        ckb_select.setVisibility(View.VISIBLE);
        tv_code.setVisibility(View.GONE);
    }

    private void setInvisibleDel(){
        ckb_select.setVisibility(View.GONE);
        tv_code.setVisibility(View.VISIBLE);
    }

    /**
     * On a header row this fires the listener and so reports MENU_CHECKBOX to the handler; on a
     * data row it changes the state silently.
     */
    public void setChecked(boolean isChecked){
        ckb_select.setChecked(isChecked);
    }

    public boolean getChecked(){
        return ckb_select.isChecked();
    }

    /**
     * The checkbox and the code column trade places, so the row keeps the same number of visible
     * columns. Visibility is switched before the flag is stored.
     */
    public void setDeleteMode(boolean mode){
        if(mode){
            setVisibleDel();
        }else{
            setInvisibleDel();
        }
        deleteMode = mode;
    }

    public boolean getDeleteMode(){
        return deleteMode;
    }

    public measurepoint getMeasurePoint(){
        return m_point;
    }
}
