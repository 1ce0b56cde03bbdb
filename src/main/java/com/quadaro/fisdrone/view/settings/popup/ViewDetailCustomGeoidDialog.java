/*
 * Shows one saved custom geoid's name, registration date and editable memo, and saves the memo to
 * the database on confirm. onCreateDialog inflates the layout and then runs setInit, setView and
 * setFunc in that order: the geoid is read from the arguments, the views and confirm handler are
 * bound, then the views are filled or the popup closes. Confirm copies the memo into the geoid,
 * writes it by index, tells the dialog listener on success, shows a toast on failure, and closes
 * the popup in both cases.
 */
package com.quadaro.fisdrone.view.settings.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCustomGeoidDB;
import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewDetailCustomGeoidDialog extends TSBaseDialogFragment {
    public static final String TAG = ViewDetailCustomGeoidDialog.class.getName();

    CustomGeoidInfoVO dataVO = null;
    private TextView tv_geoid_name = null;
    private TextView tv_reg_date = null;
    private EditText et_memo = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.view_custom_geoid_popupdialog, null);

        // The order matters because setFunc fills views that setView binds and reads the object
        // that setInit loads; an exception stops the remaining steps, but the dialog is still
        // built.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(view);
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
        // The caller must pass the geoid under the "geoid_info" key; if the key is missing, dataVO
        // stays null and setFunc closes the popup.
        dataVO = (CustomGeoidInfoVO) getArguments().getSerializable("geoid_info");
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_geoid_name = view.findViewById(R.id.tv_geoid_name);
        tv_reg_date = view.findViewById(R.id.tv_reg_date);
        et_memo = view.findViewById(R.id.et_memo);

        view.findViewById(R.id.btn_confirm).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // With no geoid there is nothing to show or save, so the popup closes and setData is
        // skipped.
        if (dataVO == null) {
            Util.showToast(mActivity, R.string.no_item_selected);
            closePopup();
        } else {
            setData();
        }
    }

    private void setData() {
        try {
            tv_geoid_name.setText(dataVO.getGeoidName());

            Date date = new Date();
            // The registration date is taken as epoch milliseconds and shown as the day only, in
            // the device's default time zone.
            date.setTime(dataVO.getRegDate());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = format.format(date);

            tv_reg_date.setText(strDate);
            et_memo.setText(dataVO.getMemo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionConfirm() {
        try {
            String editMemo = et_memo.getText().toString();

            // The geoid object gets the new memo before the database write, so it holds the edited
            // text even when the update fails.
            dataVO.setMemo(editMemo);
            if (PolaCustomGeoidDB.updateGeoidMemoByIdx(app, dataVO.getIdx(), dataVO.getMemo())) {
                // The listener gets only RESULT_OK and no data, so the caller must reload the
                // geoid itself to see the change.
                if (mDialogListener != null) mDialogListener.dialogListener(Activity.RESULT_OK, null);
            } else {
                Util.showToast(mActivity, R.string.error_update_memo);
            }
            closePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button is registered in setView, so any other id is ignored.
            if (v.getId() == R.id.btn_confirm) {
                actionConfirm();
            }
        }
    };
}
