/*
 * Lets the user choose between a backsight setup and a resection setup, then reports the choice to
 * the target fragment. When the dialog opens, setFunc marks the current choice from GLV.tsBsData:
 * bsType 2 shows the backsight check, 4 shows the resection check, and any other value or missing
 * data shows neither. Tapping either row writes SELECT_BACKSIGHT or SELECT_RESECTION under
 * "select_type" into the activity's Intent. It then calls the target fragment's onActivityResult
 * with RESULT_OK and closes the dialog.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSSelectSetBackSightDialog extends TSBaseDialogFragment {

    public static final String TAG = TSSelectSetBackSightDialog.class.getCanonicalName();

    /**
     * Values sent under the "select_type" extra so the receiving fragment can tell which row was
     * chosen.
     */
    public static final int SELECT_BACKSIGHT = 101010;
    public static final int SELECT_RESECTION = 201010;

    private ImageView
            iv_check_backsight = null,
            iv_check_resection = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.ts_select_set_back_sight_dialog, null);

        // setFunc reads the check views that setView looks up, so the three calls must run in this
        // order. An exception is only printed, and the dialog is still built.
        try {
            setInit();
            setView(rootView);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(rootView);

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

    @Override protected void setInit() throws Exception {
        super.setInit();
        setCancelable(true);

    }

    @Override protected void setView(View rootView) throws Exception {
        super.setView(rootView);

        iv_check_backsight = rootView.findViewById(R.id.iv_check_backsight);
        iv_check_resection = rootView.findViewById(R.id.iv_check_resection);

        rootView.findViewById(R.id.lin_backsight).setOnClickListener(clickListener);
        rootView.findViewById(R.id.lin_rear).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_backsight:
                    selectBackSight();
                    break;

                // The lin_rear row maps to the resection choice.
                case R.id.lin_rear:
                    selectRear();
                    break;

                case R.id.btn_close:
                    closePopup();
                    break;
            }
        }
    };

    @Override protected void setFunc() throws Exception {
        super.setFunc();

        // Both checks are hidden first, so this is the state shown when there is no data or the
        // type is not 2 or 4.
        iv_check_backsight.setVisibility(View.GONE);
        iv_check_resection.setVisibility(View.GONE);

        TSBackSightVO vo = GLV.tsBsData;
        if(vo == null) return;

        int bsType = vo.getBsType();

        switch (bsType) {
            case 2:
                iv_check_backsight.setVisibility(View.VISIBLE);
                iv_check_resection.setVisibility(View.GONE);
                break;

            case 4:
                iv_check_backsight.setVisibility(View.GONE);
                iv_check_resection.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void selectBackSight() {
        // The extra is put on the activity's own Intent, so it stays on that Intent after the
        // dialog closes.
        Intent data = mActivity.getIntent();
        data.putExtra("select_type", SELECT_BACKSIGHT);
        // The result goes straight to the target fragment before closing, using the request code
        // it was shown with.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        closePopup();
    }

    private void selectRear() {
        Intent data = mActivity.getIntent();
        data.putExtra("select_type", SELECT_RESECTION);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        closePopup();
    }
}
