/*
 * Shows a dialog for typing one angle value (vertical, horizontal, azimuth, latitude or longitude)
 * and returns it through mDialogListener. The caller sets the type and starting value with
 * initAngleView before the dialog is created. setFunc reads those fields to choose the labels and
 * to prefill the field through TSDispFormat.getAngle4Input. Either button hides the keyboard and
 * closes, but only confirm sets mSendFlag. The result is sent from onDestroyView, so closing
 * without pressing confirm sends nothing.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSAngleInputDialog extends TSBaseDialogFragment {

    public static final String TAG = TSAngleInputDialog.class.getName();

    /**
     * 도 단위 각도 타입
     */
    public static final int ANGLE_TYPE_VA = 0;
    /**
     * Any type value outside these falls to the vertical-angle label in setFunc. Latitude and
     * longitude also switch the title to the lon/lat setting string.
     */
    public static final int ANGLE_TYPE_HA = 1;
    public static final int ANGLE_TYPE_AZIMUTH = 2;
    public static final int ANGLE_TYPE_LAT = 3;
    public static final int ANGLE_TYPE_LON = 4;

    private TextView tv_title = null;
    private TextView tv_angle_type = null;
    private EditText et_angle = null;
    private Button btn_cancel = null;
    private Button btn_confirm = null;

    private int mAngleType = ANGLE_TYPE_VA;
    /**
     * This is the starting value handed to TSDispFormat.getAngle4Input. mSecondDecimal keeps "0.0"
     * when the two-argument initAngleView is used.
     */
    private String mAngleDegree = "";
    private String mSecondDecimal = "0.0";
    /**
     * Only the confirm button sets this true; onDestroyView reads it to decide whether to report a
     * result.
     */
    private boolean mSendFlag = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The keyboard is hidden on every click, before the switch.
            Util.callHideSoftKeyBoard(mActivity, et_angle);
            switch (view.getId()) {
                case R.id.btn_cancel:
                    mSendFlag = false;
                    closePopup();
                    break;
                case R.id.btn_confirm:
                    mSendFlag = true;
                    closePopup();
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.ts_angle_input_dialog, null);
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
        // The text goes through TSDispFormat.convertDegree4Input and is then parsed to a double.
        // Java's % keeps the sign, so 370 gives 10, 725.5 gives 5.5 and -370 gives -10. The value
        // is sent as a string with RESULT_OK.
        if (mDialogListener!=null && mSendFlag) {
            double angle = Util.convertStrToDouble(
                    TSDispFormat.convertDegree4Input(et_angle.getText().toString()));
            angle %= 360d;
            mDialogListener.dialogListener(Activity.RESULT_OK, angle+"");
        }
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_angle_type = view.findViewById(R.id.tv_angle_type);
        et_angle = view.findViewById(R.id.et_angle);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        String title = ConstantValueBase.getString(R.string.angle_setting);
        switch (mAngleType) {
            case ANGLE_TYPE_HA:
                tv_angle_type.setText(R.string.ha);
                break;
            case ANGLE_TYPE_AZIMUTH:
                tv_angle_type.setText(R.string.azimuth);
                break;
            case ANGLE_TYPE_LAT:
                title = ConstantValueBase.getString(R.string.lonlat_setting);
                tv_angle_type.setText(R.string.lat);
                break;
            case ANGLE_TYPE_LON:
                title = ConstantValueBase.getString(R.string.lonlat_setting);
                tv_angle_type.setText(R.string.lon);
                break;
            case ANGLE_TYPE_VA:
            default:
                tv_angle_type.setText(R.string.va);
                break;
        }
        tv_title.setText(title);
        et_angle.setText(TSDispFormat.getAngle4Input(mAngleDegree, mSecondDecimal));
        et_angle.requestFocus();
        Util.callSoftKeyBoard(mActivity);
    }

    /**
     * Call this before the dialog view is created, because setFunc reads these fields only once. A
     * null degree becomes an empty string; secondDecimal is stored as given.
     */
    public void initAngleView(int angleType, String angleDegree, String secondDecimal) {
        if (angleDegree==null) {
            angleDegree = "";
        }
        mAngleType = angleType;
        mAngleDegree = angleDegree;
        mSecondDecimal = secondDecimal;
    }

    /**
     * Uses "0.0" as the second decimal.
     */
    public void initAngleView(int angleType, String angleDegree) {
        initAngleView(angleType, angleDegree, "0.0");
    }
}
