/*
 * Shows a flight-settings dialog with three seek bars (flight speed, camera pitch, thermal level),
 * read from shared preferences, and an optional altitude row. onAttach keeps the host activity.
 * onCreateDialog inflates the layout and runs three steps in order: setInit loads the stored
 * values into PdcBarValue holders, setView finds the views and wires their listeners, and setFunc
 * fills in the bars and texts and picks view-only or edit mode. setDesignAlt and setIsFlight must
 * be called before the dialog is created, because setView and setFunc read the flags they set.
 * Pressing edit saves the bars to preferences, checks the altitude, calls the listener and
 * dismisses.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcBarValue;

public class PdcFlightSettingPopupDialog extends DialogFragment {
    final static String TAG = PdcFlightSettingPopupDialog.class.getCanonicalName();

    // interface 선언
    public interface DialogListener {
        // abstract method
        public void dialogListener(boolean isAltChanged, double userAlt);
    }
    /**
     * Optional callback fired by edit(); when it is null, edit still saves preferences and
     * dismisses, it just notifies no one.
     */
    protected DialogListener mDialogListener = null;
    public void setListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    private Activity mActivity;

    public static final double FLIGHT_SPEED_VALUE_MIN = 1;
    public static final double FLIGHT_SPEED_VALUE_MAX = 15;
    /**
     * 15 - 1 = 14 becomes the speed seek bar's max, so the bar has 15 positions (progress 0 to
     * 14).
     */
    public static final int FLIGHT_SPEED_STEP = (int) (FLIGHT_SPEED_VALUE_MAX - FLIGHT_SPEED_VALUE_MIN);

    public static final double CAMERA_PITCH_VALUE_MIN = 0;
    public static final double CAMERA_PITCH_VALUE_MAX = 90;
    /**
     * (90 - 0) / 5 = 18 becomes the pitch seek bar's max, giving 19 positions (progress 0 to 18).
     */
    public static final int CAMERA_PITCH_STEP = (int) ((CAMERA_PITCH_VALUE_MAX - CAMERA_PITCH_VALUE_MIN) / 5);

    public static final double THERMAL_LEVEL_VALUE_MIN = 0;
    public static final double THERMAL_LEVEL_VALUE_MAX = 100;
    /**
     * 100 - 0 = 100 becomes the thermal seek bar's max, giving 101 positions.
     */
    public static final int THERMAL_LEVEL_STEP = (int) (THERMAL_LEVEL_VALUE_MAX - THERMAL_LEVEL_VALUE_MIN);

    private DialogInterface.OnDismissListener onDismissListener = null;

    private TextView tv_title = null;       // 비행설정값/비행설정값 보기
    private SeekBar sb_flight_speed = null; // 비행속도 seekbar
    private SeekBar sb_camera_pitch = null; // 카메라각도 seekbar
    private SeekBar sb_thermal_level = null;// 열화상 level seekbar

    private TextView tv_flight_speed = null;    // 비행속도 값 text view
    private TextView tv_camera_pitch = null;    // 카메라각도 값 text view
    private TextView tv_thermal_image = null;   // 열화상 level 값 text view

    private Button btn_close = null;        // 취소 button
    private Button btn_edit = null;         // 편집 button
    private PdcBarValue mBarFlightSpeed = null;
    private PdcBarValue mBarCameraPitch = null;
    private PdcBarValue mBarThermalLevel = null;

    private View view_prevent_click = null;
    private boolean isFlight = false;   // 비행중인지 체크

    private LinearLayout lin_edit_design_alt = null;
    private TextView tv_orig_alt = null;
    private EditText et_user_alt = null;
    /**
     * Set only by setDesignAlt; it decides whether setView shows the altitude row and whether
     * edit() reads and checks the typed altitude.
     */
    private boolean viewAltFlag = false;
    private double initValueOrigAlt = 0;
    private double initValueUserAlt = 0;
    private SmartMGApplication app;
    /**
     * One handler is shared by both buttons and is dispatched on the clicked view's id.
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_close)
            {
                // Closing dismisses without writing anything. Seek bar moves only changed the
                // in-memory holders, so the stored preferences keep their old values.
                getDialog().dismiss();
            } else if (id == R.id.btn_edit)
            {
                edit();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, since onCreateDialog later builds
        // and inflates from mActivity.
        mActivity = (Activity) context;
        app = (SmartMGApplication) mActivity.getApplicationContext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View mView = inflater.inflate(R.layout.pdc_flight_setting_popupdialog, null);
        // The order matters: setFunc uses the views found by setView and the holders built by
        // setInit. If any step throws, the trace is printed and the dialog is still built with
        // whatever was set up before the failure.
        try {
            setInit();
            setView(mView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(mView);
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }



    private void setInit() throws Exception {
        double temp;
        // 비행속도
        temp = SmartMGApplication.getPref().getFloat("PDC_FLIGHT_SPEED", (float) FLIGHT_SPEED_VALUE_MAX);
        // Each preference defaults to its range maximum, so on first use the dialog shows speed
        // 15, pitch 90 and thermal 100. The values are stored as floats, so they are narrowed on
        // save and widened back here.
        mBarFlightSpeed = new PdcBarValue(FLIGHT_SPEED_VALUE_MIN, FLIGHT_SPEED_VALUE_MAX, FLIGHT_SPEED_STEP);
        mBarFlightSpeed.setValue(temp);
        // 카메라각도
        temp = SmartMGApplication.getPref().getFloat("PDC_CAMERA_PITCH", (float) CAMERA_PITCH_VALUE_MAX);
        mBarCameraPitch = new PdcBarValue(CAMERA_PITCH_VALUE_MIN, CAMERA_PITCH_VALUE_MAX, CAMERA_PITCH_STEP);
        mBarCameraPitch.setValue(temp);
        // 열화상 level
        temp = SmartMGApplication.getPref().getFloat("PDC_THERMAL_LEVEL", (float) THERMAL_LEVEL_VALUE_MAX);
        mBarThermalLevel = new PdcBarValue(THERMAL_LEVEL_VALUE_MIN, THERMAL_LEVEL_VALUE_MAX, THERMAL_LEVEL_STEP);
        mBarThermalLevel.setValue(temp);
    }

    // 뷰 설정
    private void setView(View v) throws Exception {
        LinearLayout view = v.findViewById(R.id.main_root_view);

        // 제목
        tv_title = v.findViewById(R.id.tv_title);

        // seekbar
        sb_flight_speed = v.findViewById(R.id.sb_flight_speed);
        sb_camera_pitch = v.findViewById(R.id.sb_camera_pitch);
        sb_thermal_level = v.findViewById(R.id.sb_thermal_level);

        // 설정값 표시
        tv_flight_speed = v.findViewById(R.id.tv_flight_speed);
        tv_camera_pitch = v.findViewById(R.id.tv_camera_pitch);
        tv_thermal_image = v.findViewById(R.id.tv_thermal_image);

        // 취소, 편집 button
        btn_close = (Button) v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(listener);
        btn_edit = (Button) v.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(listener);

        lin_edit_design_alt = v.findViewById(R.id.lin_edit_design_alt);
        // The altitude row stays hidden unless setDesignAlt ran before onCreateDialog.
        if(viewAltFlag) {
            lin_edit_design_alt.setVisibility(View.VISIBLE);
        }
        else {
            lin_edit_design_alt.setVisibility(View.GONE);
        }
        tv_orig_alt = v.findViewById(R.id.tv_orig_alt);
        et_user_alt = v.findViewById(R.id.et_user_alt);
        et_user_alt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, the typed altitude is clamped into 10 to 500. Empty text counts
                // as 0, so it becomes 10.0. Text that is not a number also counts as 0.
                if(!hasFocus) {
                    // 포커스 아웃
                    EditText et = (EditText) v;
                    double user_alt = Util.convertStrToDouble(et.getText().toString());
                    // Example: "7" is replaced with "10.0" and "600" with "500.0"; any value from
                    // 10 to 500 is left exactly as typed. setSelection moves the cursor to the end
                    // of the new text.
                    if(user_alt < 10) {
                        String user_text = String.valueOf(10.0);
                        et_user_alt.setText(user_text);
                        et_user_alt.setSelection(user_text.length());
                    } else if(user_alt > 500) {
                        String user_text = String.valueOf(500.0);
                        et_user_alt.setText(user_text);
                        et_user_alt.setSelection(user_text.length());
                    }
                }
            }
        });

        // This overlay is made visible only in flight mode (see setFunc). Clicks on it show a
        // toast and do not reach the controls underneath.
        view_prevent_click = v.findViewById(R.id.view_prevent_click);
        view_prevent_click.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Util.showToast(mActivity, R.string.pdc_flying);
            }
        });
    }

    // 기능 설정
    private void setFunc() throws Exception {
        setSettingBar();

        // Both altitudes are shown to one decimal place, and that text is what edit() later reads
        // back.
        tv_orig_alt.setText(Util.AppPointDecimalString(initValueOrigAlt, 1));
        et_user_alt.setText(Util.AppPointDecimalString(initValueUserAlt, 1));

        // In flight the dialog is view-only: the title changes, the click-blocking overlay is
        // shown and edit is hidden, so close is the only action.
        if(isFlight)
        {   // 비행중일 때
            tv_title.setText(R.string.pdc_flight_setting_view_title);
            view_prevent_click.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
            // With edit hidden, close stands alone and gets the single-button background instead
            // of the left-half one.
            btn_close.setBackgroundResource(R.drawable.button_one);
        }
        else
        {   // 비행중이 아닐 때
            tv_title.setText(R.string.pdc_flight_setting_title);
            view_prevent_click.setVisibility(View.GONE);
            btn_edit.setVisibility(View.VISIBLE);
            btn_close.setBackgroundResource(R.drawable.button_left);
        }
    }

    /**
     * Must be called before the dialog is shown, because setView and setFunc read these fields
     * only once, during onCreateDialog.
     */
    public void setDesignAlt(double initValueOrigAlt, double initValueUserAlt) {
        viewAltFlag = true;
        this.initValueOrigAlt = initValueOrigAlt;
        this.initValueUserAlt = initValueUserAlt;
    }

    public void setIsFlight(boolean isFlight) {
        this.isFlight = isFlight;
    }

    private void setSettingBar() {
        // 비행속도
        sb_flight_speed.setMax(FLIGHT_SPEED_STEP);
        // The max is set first so the holder's progress is placed on this bar's 0 to 14 scale.
        sb_flight_speed.setProgress(mBarFlightSpeed.getProgress());
        // The label is set directly here because the initial setProgress may not trigger
        // onProgressChanged, for example when the progress is already 0.
        setFlightSpeedTxt(mBarFlightSpeed.getValue());
        sb_flight_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar의 진행 상황이 바뀌었을때
                mBarFlightSpeed.setProgress(progress);
                // The label shows the holder's value after it converts the raw progress, not the
                // progress number itself.
                setFlightSpeedTxt(mBarFlightSpeed.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // SeekBar을 잡았을때
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // SeekBar에서 손을 뗐을 때
            }
        });

        // 카메라각도
        sb_camera_pitch.setMax(CAMERA_PITCH_STEP);
        // The same setup as for speed, on the 0 to 18 pitch scale.
        sb_camera_pitch.setProgress(mBarCameraPitch.getProgress());
        setCameraPitchTxt(mBarCameraPitch.getValue());
        sb_camera_pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar의 진행 상황이 바뀌었을때
                mBarCameraPitch.setProgress(progress);
                setCameraPitchTxt(mBarCameraPitch.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // SeekBar을 잡았을때
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // SeekBar에서 손을 뗐을 때
            }
        });

        // 열화상 level
        sb_thermal_level.setMax(THERMAL_LEVEL_STEP);
        // The same setup as for speed, on the 0 to 100 thermal scale.
        sb_thermal_level.setProgress(mBarThermalLevel.getProgress());
        setThermalImageTxt(mBarThermalLevel.getValue());
        sb_thermal_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar의 진행 상황이 바뀌었을때
                mBarThermalLevel.setProgress(progress);
                setThermalImageTxt(mBarThermalLevel.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // SeekBar을 잡았을때
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // SeekBar에서 손을 뗐을 때
            }
        });
    }

    private void setFlightSpeedTxt(double value) {
        // Math.round gives a whole number before the unit is appended, so 7.5 is shown as "8"
        // followed by the speed unit.
        String str = "" + Math.round(value);
        str += ConstantValueBase.getString(R.string.pdc_unit_mps);
        tv_flight_speed.setText(str);
    }

    private void setCameraPitchTxt(double value) {
        String str = "" + Math.round(value);
        str += ConstantValueBase.getString(R.string.unit_degree);
        tv_camera_pitch.setText(str);
    }

    private void setThermalImageTxt(double value) {
        String str = "" + Math.round(value);
        str += ConstantValueBase.getString(R.string.unit_per);
        tv_thermal_image.setText(str);
    }

    private void edit() {
        // 설정 값 저장.
        SmartMGApplication.getEdit().putFloat("PDC_FLIGHT_SPEED", (float) mBarFlightSpeed.getValue());
        SmartMGApplication.getEdit().putFloat("PDC_CAMERA_PITCH", (float) mBarCameraPitch.getValue());
        SmartMGApplication.getEdit().putFloat("PDC_THERMAL_LEVEL", (float) mBarThermalLevel.getValue());
        // commit() writes the preferences synchronously before the altitude check and the
        // callback.
        SmartMGApplication.getEdit().commit();

        boolean isAltChanged = false;
        double user_alt_changed = 0;
        if(viewAltFlag) {
            // 사용자 고도 변경여부 확인
            // The same 10 to 500 bounds are used here as in the focus-out clamp. The field is
            // reset to the bound and the user must press edit again.
            user_alt_changed = Util.convertStrToDouble(et_user_alt.getText().toString());
            // Same 10 to 500 bounds as the focus-out clamp. This path returns without dismissing
            // or notifying, so the dialog stays open.
            if(user_alt_changed < 10) {
                String user_text = String.valueOf(10.0);
                et_user_alt.setText(user_text);
                et_user_alt.setSelection(user_text.length());
                Util.showToast(R.string.pdc_flight_alt_range_error);
                return;
            } else if(user_alt_changed > 500) {
                String user_text = String.valueOf(500.0);
                et_user_alt.setText(user_text);
                et_user_alt.setSelection(user_text.length());
                Util.showToast(R.string.pdc_flight_alt_range_error);
                return;
            }
            // Exact double comparison: if the user altitude started at 120.0 and the field reads
            // "120.0", nothing changed; "120.5" sets the flag.
            if(initValueUserAlt != user_alt_changed)
                isAltChanged = true;
        }

        if (mDialogListener != null) {
            // Without the altitude row the listener receives false and 0, because user_alt_changed
            // keeps its initial value.
            mDialogListener.dialogListener(isAltChanged, user_alt_changed);         // 전달하고자 하는 값 전달 (콜백)
        }

        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        getDialog().dismiss();
    }
}
