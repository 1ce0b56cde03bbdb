/*
 * Builds one row of the device registration table: either a header with three column labels, or a
 * data row with a device's model, phone number and registration date. Both kinds use the same
 * column weights, so their cells line up. A data row keeps the device's uuid and model name for
 * the fragment to read. Clicking a data row toggles a checked flag and a highlight, and clears any
 * other checked row in the same table, so that one device is chosen at a time.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.user.connectinfo;
import com.quadaro.polarisms.R;

import java.util.Locale;

public class DeviceTableRow extends TableRow {

    TextView device_reg_model, device_reg_tel, device_reg_date;
    TextView device_reg_model_info, device_reg_tel_info, device_reg_date_info;
    TableLayout table_info;
    /**
     * Selection flag read by the fragment's unregister button. It is separate from the background
     * colour, and the click handler keeps the two in step.
     */
    private boolean isChecked = false;
    String device_reg_uuid = "";
    String device_reg_model_name = "";

    /**
     * With a width of 0, each cell's width comes from its weight: 0.8 + 1.0 + 0.8 = 2.6, so the
     * phone column gets about 38% of the row and the other two about 31% each. Header and data
     * rows both add their cells with these params.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
    TableRow.LayoutParams param0_8 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.8f);

    public DeviceTableRow(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        // Dividers are drawn only between cells, not before the first cell or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);
    }

    public DeviceTableRow(Context context, View v, connectinfo info) {
        super(context);

        // The row looks up its own table through the given view so the click handler can reach its
        // siblings; v must contain table_device_reg_info.
        table_info = (TableLayout) v.findViewById(R.id.table_device_reg_info);

        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setDataView(context, info);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing an unchecked row highlights it and unchecks every other checked row.
                // This row is not yet checked during the loop, so the loop leaves it alone.
                // Clicking a row that is already checked only clears its highlight. The flag is
                // flipped after either branch.
                if (!isChecked) {
                    setBackgroundColor(Util.getColor(getContext(), R.color.table_selected_bg_color));

                    for (int i = 0; i < table_info.getChildCount(); i++) {
                        DeviceTableRow table_row = (DeviceTableRow) table_info.getChildAt(i);
                        if (table_row.isChecked()) {
                            table_row.setChecked(!table_row.isChecked());
                            table_row.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                isChecked = !isChecked;
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only the flag, so callers must update the background themselves, as the click
     * handler does.
     */
    public void setChecked(boolean b) {
        isChecked = b;
    }

    private void setMenuView(Context context) {

        device_reg_model = new TextView(context);
        device_reg_tel = new TextView(context);
        device_reg_date = new TextView(context);

        device_reg_model.setText(context.getString(R.string.device_reg_model));
        device_reg_tel.setText(context.getString(R.string.device_reg_tel));
        device_reg_date.setText(context.getString(R.string.device_reg_date));

        // The setTextAppearance overload without a Context exists only from API 23 (M), so older
        // versions use the Context variant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            device_reg_model.setTextAppearance(context, R.style.common_table_menu_text_style);
            device_reg_tel.setTextAppearance(context, R.style.common_table_menu_text_style);
            device_reg_date.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            device_reg_model.setTextAppearance(R.style.common_table_menu_text_style);
            device_reg_tel.setTextAppearance(R.style.common_table_menu_text_style);
            device_reg_date.setTextAppearance(R.style.common_table_menu_text_style);
        }

        device_reg_model.setGravity(Gravity.CENTER);
        device_reg_tel.setGravity(Gravity.CENTER);
        device_reg_date.setGravity(Gravity.CENTER);

        addView(device_reg_model, param0_8);
        addView(device_reg_tel, param);
        addView(device_reg_date, param0_8);
    }

    private void setDataView(Context context, connectinfo info) {

        device_reg_model_info = new TextView(context);
        device_reg_tel_info = new TextView(context);
        device_reg_date_info = new TextView(context);

        device_reg_model_name = info.deviceModelName;
        device_reg_model_info.setText(device_reg_model_name);
        // The phone number is formatted for the country of the device's default locale.
        device_reg_tel_info.setText(PhoneNumberUtils.formatNumber(info.deviceTelnum, Locale.getDefault().getCountry()));
        device_reg_date_info.setText(Util.showDateFormat(info.deviceRegDate, 2));
        // The uuid and model name kept here are the values the fragment sends in its delete
        // request.
        device_reg_uuid = info.deviceUuid;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            device_reg_model_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            device_reg_tel_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            device_reg_date_info.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            device_reg_model_info.setTextAppearance(R.style.common_table_contents_text_style);
            device_reg_tel_info.setTextAppearance(R.style.common_table_contents_text_style);
            device_reg_date_info.setTextAppearance(R.style.common_table_contents_text_style);
        }

        device_reg_model_info.setGravity(Gravity.CENTER);
        device_reg_tel_info.setGravity(Gravity.CENTER);
        device_reg_date_info.setGravity(Gravity.CENTER);

        addView(device_reg_model_info, param0_8);
        addView(device_reg_tel_info, param);
        addView(device_reg_date_info, param0_8);

    }

    public String getDevice_reg_uuid() {
        return device_reg_uuid;
    }

    public String getDevice_reg_model_name() {
        return device_reg_model_name;
    }
}
