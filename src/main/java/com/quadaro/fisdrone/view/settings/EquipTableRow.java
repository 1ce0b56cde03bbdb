/*
 * Builds one row of a two-column equipment table: either a header with name and address labels, or
 * a data row filled from an EquipmentSettingsFragment.Device. A data row looks up the table with
 * id table_bluetooth_info through the passed view and uses it to keep a single selection. Clicking
 * an unchecked row highlights it and unchecks the others, and clicking a checked row clears it.
 * Callers read the selection with isCheckedRow, and the shown name and address through getters
 * that read the text views directly.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class EquipTableRow extends TableRow {

    TableLayout table_info;
    TextView tv_recent_conn_equip_name, tv_recent_conn_equip_MACaddr;
    TextView tv_recent_conn_equip_name_info, tv_recent_conn_equip_MACaddr_info;

    /**
     * Both cells have width 0 and weight 1.0, so each column gets half the row width in header and
     * data rows alike.
     */
    LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    private boolean checkedRow = false;


    public EquipTableRow(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);
    }

    public EquipTableRow(Context context, View v, EquipmentSettingsFragment.Device device) {
        super(context);

        table_info = (TableLayout) v.findViewById(R.id.table_bluetooth_info);

        // The 10-pixel padding above and below, the clickable background and the click handler are
        // set only on data rows.
        setPadding(0,10,0,10);
        setBackgroundResource(R.drawable.table_content_click);
        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setDataView(context, device);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop unchecks every other checked row. This row is still unchecked at that
                // point, so the loop skips it. The flag itself is flipped after the branch.
                if(checkedRow == false){
                    setBackgroundColor(Util.getColor(getContext(), R.color.table_selected_bg_color));

                    for(int i=0; i<table_info.getChildCount(); i++){
                        EquipTableRow table_row = (EquipTableRow) table_info.getChildAt(i);
                        if(table_row.isCheckedRow()){
                            // The argument is a primitive boolean here, so Java picks the
                            // setCheckedRow(boolean) overload and not the Boolean one.
                            table_row.setCheckedRow(!table_row.isCheckedRow());
                            table_row.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                checkedRow = !checkedRow;
            }
        });

    }

    public boolean isCheckedRow() {
        return checkedRow;
    }

    /**
     * Takes a boxed Boolean, so a null argument throws when it is unboxed into the field.
     */
    public void setCheckedRow(Boolean b) {
        this.checkedRow = b;
    }

    /**
     * Returns the text currently shown, so it reflects setNameInfo. Only data rows create this
     * view, so call it on those rows alone.
     */
    public String getNameInfo() {
        return tv_recent_conn_equip_name_info.getText().toString();
    }

    /**
     * A null name is shown as empty text.
     */
    public void setNameInfo(String name) {
        if(name == null)
            name = "";

        tv_recent_conn_equip_name_info.setText(name);
    }

    /**
     * As with getNameInfo, only data rows have this view.
     */
    public String getAddressInfo() {
        return tv_recent_conn_equip_MACaddr_info.getText().toString();
    }

    public void setCheckedRow(boolean checkedRow) {
        this.checkedRow = checkedRow;
    }

    private void setMenuView(Context context) {

        tv_recent_conn_equip_name = new TextView(context);
        tv_recent_conn_equip_MACaddr = new TextView(context);

        tv_recent_conn_equip_name.setText(context.getString(R.string.recent_conn_equip_name));
        tv_recent_conn_equip_MACaddr.setText(context.getString(R.string.recent_conn_equip_MACaddr));

        // The setTextAppearance overload without a Context exists only from API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_recent_conn_equip_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_recent_conn_equip_MACaddr.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_recent_conn_equip_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_recent_conn_equip_MACaddr.setTextAppearance(R.style.common_table_menu_text_style);
        }

        tv_recent_conn_equip_name.setGravity(Gravity.CENTER);
        tv_recent_conn_equip_MACaddr.setGravity(Gravity.CENTER);

        addView(tv_recent_conn_equip_name, param);
        addView(tv_recent_conn_equip_MACaddr, param);
    }

    private void setDataView(Context context, EquipmentSettingsFragment.Device device) {

        tv_recent_conn_equip_name_info = new TextView(context);
        tv_recent_conn_equip_MACaddr_info = new TextView(context);

        // The name and address are stored only as view text. The getters read them back from these
        // views, not from the device.
        tv_recent_conn_equip_name_info.setText(device.getName().toString());
        tv_recent_conn_equip_MACaddr_info.setText(device.getAddress().toString());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_recent_conn_equip_name_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_recent_conn_equip_MACaddr_info.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_recent_conn_equip_name_info.setTextAppearance(R.style.common_table_contents_text_style);
            tv_recent_conn_equip_MACaddr_info.setTextAppearance(R.style.common_table_contents_text_style);
        }

        tv_recent_conn_equip_name_info.setGravity(Gravity.CENTER);
        tv_recent_conn_equip_MACaddr_info.setGravity(Gravity.CENTER);

        addView(tv_recent_conn_equip_name_info, param);
        addView(tv_recent_conn_equip_MACaddr_info, param);
    }

}
