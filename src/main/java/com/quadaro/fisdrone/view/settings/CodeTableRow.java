/*
 * A TableRow for the code list that is built in one of two ways. The single-argument constructor
 * makes a header with three label columns and no click handling. The data constructor shows one
 * code's name, sign icon and sign text, and keeps the code for getSave_code. Clicking a data row
 * toggles its highlight and clears any other checked row in the table_code_list_info table found
 * in the passed view. This gives at most one selected row through that handler.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class CodeTableRow extends TableRow {

    /**
     * The header constructor fills only the first three views, and the data constructor fills only
     * the *_info views and rlin_code.
     */
    TextView code_name, code_symbol, code_sign, code_name_info, code_sign_info;
    RelativeLayout rlin_code;
    /**
     * Toggled by the row's click handler and read by the table's owner. setChecked changes only
     * the flag; the click handler resets the background separately.
     */
    boolean isChecked = false;

    /**
     * Zero width with weight 1 gives every column an equal share of the row, in both the header
     * and the data rows.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Wrap-content size for the sign icon inside its RelativeLayout cell.
     */
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    code save_code = null;

    TableLayout table_info;


    /**
     * A header row gets no click listener, so it can never be checked.
     */
    public CodeTableRow(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);
    }

    public CodeTableRow(Context context, View view, code c) {
        super(context);

        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        /* 현재 스레드의 StrictMode 제한 해제 */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        save_code = c;
        setDataView(context, c);

        // The click handler casts every child of this table to CodeTableRow, so only rows of this
        // class may be placed in it.
        table_info = view.findViewById(R.id.table_code_list_info);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is still unchecked while the loop runs, so the loop skips it.
                // For example, with row A checked, clicking B clears A, highlights B and then sets
                // B's flag. Clicking B again only removes its highlight, leaving no row selected.
                if (!isChecked) {
                    setBackgroundColor(Util.getColor(getContext(), R.color.table_selected_bg_color));

                    for (int i = 0; i < table_info.getChildCount(); i++) {
                        CodeTableRow row = (CodeTableRow) table_info.getChildAt(i);
                        if (row.isChecked()) {
                            row.setChecked(!row.isChecked());
                            row.setBackgroundColor(Color.TRANSPARENT);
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
     * Does not change the background; callers must keep the highlight in step, as the click
     * handler does.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private void setMenuView(Context context) {
        code_name = new TextView(context);
        code_symbol = new TextView(context);
        code_sign = new TextView(context);

        code_name.setText(context.getString(R.string.code_name));
        code_symbol.setText(context.getString(R.string.code_symbol));
        code_sign.setText(context.getString(R.string.code_sign));

        // Below API 23 only the Context-taking setTextAppearance exists; from 23 the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < 23) {
            code_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            code_symbol.setTextAppearance(context, R.style.common_table_menu_text_style);
            code_sign.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            code_name.setTextAppearance(R.style.common_table_menu_text_style);
            code_symbol.setTextAppearance(R.style.common_table_menu_text_style);
            code_sign.setTextAppearance(R.style.common_table_menu_text_style);
        }

        code_name.setGravity(Gravity.CENTER);
        code_symbol.setGravity(Gravity.CENTER);
        code_sign.setGravity(Gravity.CENTER);

        addView(code_name, param);
        addView(code_symbol, param);
        addView(code_sign, param);
    }

    private void setDataView(Context context, code c) {
        code_name_info = new TextView(context);
        code_sign_info = new TextView(context);

        code_name_info.setText(c.codeName);
        code_sign_info.setText(c.codeSign);

        TextView code_sign_icon = new TextView(context);

        if (Build.VERSION.SDK_INT < 23) {
            code_name_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            code_sign_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            code_sign_icon.setTextAppearance(context, R.style.user_code_text_style);
        } else {
            code_name_info.setTextAppearance(R.style.common_table_contents_text_style);
            code_sign_info.setTextAppearance(R.style.common_table_contents_text_style);
            code_sign_icon.setTextAppearance(R.style.user_code_text_style);
        }
        code_name_info.setGravity(Gravity.CENTER);
        code_sign_info.setGravity(Gravity.CENTER);
        code_sign_icon.setGravity(Gravity.CENTER);

        rlin_code = new RelativeLayout(context);


        /* 기호 이미지가 있으면 이미지만, 없으면 기본 배경 위에 기호 글자 표시 */
        String icon_name = c.codeSign;
        // The lowercased sign is looked up as a drawable name, and getIdentifier returns 0 when
        // none exists. For example, sign "AB" looks up "ab". If "ab" is found, it becomes the
        // background and the text is blanked; if not, the "none" drawable is shown with "AB"
        // written over it.
        String val = "@drawable/" + icon_name.toLowerCase();
        int id = getResources().getIdentifier(val, "drawable", context.getPackageName());
        if (id == 0) {
            id = getResources().getIdentifier("@drawable/none", "drawable", context.getPackageName());
        } else {
            icon_name = "";
        }
        code_sign_icon.setText(icon_name.toString());
        code_sign_icon.setBackgroundResource(id);
        code_sign_icon.setGravity(Gravity.CENTER);

        rlin_code.setGravity(Gravity.CENTER);
        rlin_code.addView(code_sign_icon, param2);

        // The column order (name, icon, sign text) matches the header's order (name, symbol,
        // sign).
        addView(code_name_info, param);
        addView(rlin_code, param);
        addView(code_sign_info, param);
    }

    /**
     * Returns the code given to the data constructor, or null for a header row.
     */
    public code getSave_code() {
        return save_code;
    }
}
