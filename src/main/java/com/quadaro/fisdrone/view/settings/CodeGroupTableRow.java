/*
 * Builds one row of a two-column code-group table. The one-argument constructor makes a header row
 * of name and memo labels, while the three-argument constructor fills the row from a codegroupinfo
 * and makes it selectable. Selection is single-choice across the table found in the given view:
 * clicking an unselected row highlights it and clears the flag and background of any other checked
 * row, and clicking a selected row deselects it.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.polarisms.R;

public class CodeGroupTableRow extends TableRow {

    TableLayout table_info;
    TextView code_group_list_name, code_group_list_memo, code_group_list_name_info, code_group_list_memo_info;
    boolean isChecked = false;
    /**
     * Stays -1 for header rows, since only the data constructor assigns it.
     */
    private int group_idx = -1;

    /**
     * Shared by every cell: width 0 with weight 1 splits the row evenly, so the two cells each
     * take half.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

    public CodeGroupTableRow(Context context) {
        super(context);

        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        setMenuView(context);
    }


    public CodeGroupTableRow(Context context, View view, codegroupinfo groupInfo) {
        super(context);
        group_idx = groupInfo.groupIdx;
        setGravity(Gravity.CENTER);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        setDataView(context, groupInfo);

        // The table is found in the passed view, not taken from this row's parent; the click
        // handler casts each of its children to CodeGroupTableRow, so it must hold only rows of
        // this class.
        table_info = view.findViewById(R.id.table_code_group_info);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    setBackgroundColor(Util.getColor(getContext(), R.color.table_selected_bg_color));
                    // Runs before isChecked flips, so this row is still unchecked here and only
                    // other rows are cleared.
                    for (int i = 0; i < table_info.getChildCount(); i++) {
                        CodeGroupTableRow row_info = (CodeGroupTableRow) table_info.getChildAt(i);
                        if (row_info.isChecked()) {
                            row_info.setChecked(!row_info.isChecked());
                            row_info.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                }

                // Flipped after the background change in both branches, so the flag always matches
                // the color just set.
                isChecked = !isChecked;
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        // Sets only the flag; the caller must update the background itself, as the click handler
        // does.
        this.isChecked = isChecked;
    }

    /**
     * 메뉴
     */
    private void setMenuView(Context context) {
        code_group_list_name = new TextView(context);
        code_group_list_memo = new TextView(context);

        code_group_list_name.setText(context.getString(R.string.code_group_name));
        code_group_list_memo.setText(context.getString(R.string.code_group_memo));

        // API level 23 added the one-argument setTextAppearance, so older versions need the form
        // that takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            code_group_list_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            code_group_list_memo.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            code_group_list_name.setTextAppearance(R.style.common_table_menu_text_style);
            code_group_list_memo.setTextAppearance(R.style.common_table_menu_text_style);

        }

        code_group_list_name.setGravity(Gravity.CENTER);
        code_group_list_memo.setGravity(Gravity.CENTER);
        addView(code_group_list_name, param);
        addView(code_group_list_memo, param);
    }

    private void setDataView(Context context, codegroupinfo groupInfo) {

        code_group_list_name_info = new TextView(context);
        code_group_list_memo_info = new TextView(context);

        code_group_list_name_info.setText(groupInfo.groupName);
        code_group_list_memo_info.setText(groupInfo.groupMemo);

        // Uses the same version split as the header cells, but with the contents style.
        if (Build.VERSION.SDK_INT < 23) {
            code_group_list_name_info.setTextAppearance(context, R.style.common_table_contents_text_style);
            code_group_list_memo_info.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            code_group_list_name_info.setTextAppearance(R.style.common_table_contents_text_style);
            code_group_list_memo_info.setTextAppearance(R.style.common_table_contents_text_style);

        }

        code_group_list_name_info.setGravity(Gravity.CENTER);

        code_group_list_memo_info.setGravity(Gravity.CENTER);

        addView(code_group_list_name_info, param);
        addView(code_group_list_memo_info, param);

    }

    /**
     * Returns -1 for a header row, so callers can tell it apart from a data row.
     */
    public int getGroup_idx() {
        return group_idx;
    }
}
