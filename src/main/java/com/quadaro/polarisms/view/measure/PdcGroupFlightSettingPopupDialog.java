/*
 * Shows a dialog where the user chooses between flying all points or flying as groups, and edits
 * the group count and which group is selected. The caller passes the current group settings and
 * the route's point list through setGroupInfo before the dialog is created. If none were passed,
 * setFunc starts from a new default object. onCreateDialog runs setInit, setView and setFunc in
 * that order, so the widgets are found before setFunc fills them. On confirm, setInfo checks the
 * numbers against each other and against the point count, writes them into the same group object,
 * persists it, reports it to the dialog listener and closes.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

public class PdcGroupFlightSettingPopupDialog extends TSBaseDialogFragment {

    public static final String TAG = PdcGroupFlightSettingPopupDialog.class.getName();

    private RadioGroup radio_group = null;
    private EditText et_group_num = null;
    private EditText et_select_group = null;
    private Button btn_cancel = null;
    private Button btn_confirm = null;

    private PdcGroupInfo mGroupInfo = null;
    private Vector<PdcPointInfo> mPointList = null;

    public PdcGroupFlightSettingPopupDialog() {}

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.pdc_group_flight_setting_dialog, null);

        // Setup errors are only printed, so a failure in any step still returns a dialog built
        // from the layout, possibly with fields left unfilled.
        try {
            setInit();
            setView(layout);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(layout);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        setCancelable(true);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        radio_group = view.findViewById(R.id.radio_group);
        et_group_num = view.findViewById(R.id.et_group_num);
        et_select_group = view.findViewById(R.id.et_select_group);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(clickListener);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(clickListener);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // Without a prior setGroupInfo call, a fresh group object is used, so setInfo later saves
        // and reports that new object rather than one the caller holds.
        if(mGroupInfo == null) {
            mGroupInfo = new PdcGroupInfo();
        }

        // The checked button follows isGroupFlight: a group flight checks the group button, and
        // anything else falls back to the all-points button.
        int select_id = R.id.rbtn_all;
        if(mGroupInfo.isGroupFlight()) select_id = R.id.rbtn_group;
        radio_group.check(select_id);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        // Numbers are shown as text through string concatenation, and setInfo parses them back
        // with Util.convertStrToInteger.
        et_group_num.setText("" + mGroupInfo.getGroupNum());
        et_select_group.setText("" + mGroupInfo.getSelectNum());
    }

    /**
     * View OnClickListener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any click other than confirm, which here means cancel, closes without saving.
            int id = view.getId();
            if(id == R.id.btn_confirm) {
                setInfo();
            } else {
                closePopup();
            }
        }
    };

    /**
     * Group 정보 설정
     */
    public void setGroupInfo(PdcGroupInfo info, Vector<PdcPointInfo> pointList) {
       // Only references are stored, so setInfo later changes this same group object through its
       // setters, and the caller's object holds the confirmed values.
       this.mGroupInfo = info;
       this.mPointList = pointList;
    }

    /**
     * SharedPreferences에 정보 저장
     */
    private void setInfo() {
        int checkId = radio_group.getCheckedRadioButtonId();
        boolean isGroup = false;
        if(checkId == R.id.rbtn_group) isGroup = true;
        // Checking stops at the first bad value. It rewrites that field with the nearest allowed
        // value and shows a toast, but leaves the dialog open so the user can confirm again.
        if(isGroup) {
            int groupNum = Util.convertStrToInteger(et_group_num.getText().toString());
            int selectNum = Util.convertStrToInteger(et_select_group.getText().toString());

            if(groupNum < 1) {
                et_group_num.setText("" + 1);
                Util.showToast(R.string.pdc_group_flight_invalid_info);
                return;
            }

            // The group count may not exceed the number of route points, and this upper bound is
            // skipped when there is no point list. Example: with 12 points, entering 15 groups
            // rewrites the field to 12.
            if(mPointList != null && groupNum > mPointList.size()) {
                et_group_num.setText("" + mPointList.size());
                Util.showToast(R.string.pdc_group_flight_invalid_info);
                return;
            }

            if(selectNum < 1) {
                et_select_group.setText("" + 1);
                Util.showToast(R.string.pdc_group_flight_invalid_info);
                return;
            }

            // The selected group must lie in 1..groupNum. For example, groupNum 4 with selectNum 6
            // resets the field to 4.
            if(selectNum > groupNum) {
                et_select_group.setText("" + groupNum);
                Util.showToast(R.string.pdc_group_flight_invalid_info);
                return;
            }

            mGroupInfo.setGroupFlight(true);
            mGroupInfo.setGroupNum(groupNum);
            mGroupInfo.setSelectNum(selectNum);

        } else {
            // Choosing all points only clears the flag, and the earlier group and select numbers
            // stay in the object.
            mGroupInfo.setGroupFlight(false);
        }

        // The settings are persisted before the listener receives RESULT_OK with the updated group
        // object.
        PdcGroupInfo.saveInfoToPref(mGroupInfo);

        if(mDialogListener != null) mDialogListener.dialogListener(Activity.RESULT_OK, mGroupInfo);

        closePopup();
    }
}
