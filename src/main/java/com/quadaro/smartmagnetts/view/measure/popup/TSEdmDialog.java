/*
 * Lets the user set how the total station measures distance: prism, sheet or non-target mode. It
 * also covers automatic target search, prism selection and, on LN models, self-leveling. setInit
 * turns real-time data output off if it was running and remembers that in mStOutputMode. Each
 * choice is written to TSConfigMeasure and sent to the instrument at once through setTsTargetInfo
 * or setSearchParameter. onDestroyView saves the config, restarts real-time angle output if it was
 * paused here, and reports RESULT_OK to the target fragment and to mDialogListener.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * 목표물 선택
 */
public class TSEdmDialog extends TSBaseDialogFragment {
    public static final String TAG = TSEdmDialog.class.getName();

    RadioGroup radio_group = null;
    CheckBox ckb_auto_target = null;
    Button btn_setting_prism = null;
    Button btn_close = null;
    Button btn_leveling = null;

    private TSCommand mTsCommand = null;
    /**
     * Set by setInit when it found output running and switched it off. onDestroyView then restarts
     * output with getRealTimeAngleData, whatever non-off mode was active before.
     */
    private boolean mStOutputMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.ts_edm_dialog, null);

        // A failing step is printed and the rest are skipped, but the dialog is still created.
        try {
            setInit();
            setView(view);
            setFunc();
        }catch (Exception e){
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
        // Persists every change made while the dialog was open.
        TSConfigMeasure.save();
        if(mStOutputMode){
            mTsCommand.getRealTimeAngleData();
        }

        if(getTargetFragment() != null){
            // 이 다음 인자값으로 intent 를 넘기고 getTargetFragment().onActivityResult() 로 전달
            Intent intent = mActivity.getIntent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        // The listener is told RESULT_OK on every close, whether or not anything changed.
        if(mDialogListener != null) {
            mDialogListener.dialogListener(Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // The dialog can also be closed with the back key. That path still runs onDestroyView but
        // skips the self-leveling stop that btn_close sends.
        setCancelable(true);

        mTsCommand = app.getTsCommand();
        if(mTsCommand.stOutputMode != TSCommand.MODE_OFF){
            mStOutputMode = true;
            mTsCommand.stOutputMode = TSCommand.MODE_OFF;
            mTsCommand.stopRealTimeData();
        }
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        radio_group = view.findViewById(R.id.radio_group);
        // Config values 1 and 2 select sheet and non-target. 0 and any unknown value select prism.
        switch (TSConfigMeasure.getTargetType()){
            case 0:
            default:
                radio_group.check(R.id.rbtn_prism_target);
                break;
            case 1:
                radio_group.check(R.id.rbtn_sheet_target);
                break;
            case 2:
                radio_group.check(R.id.rbtn_non_target);
                break;
        }
        // The listener is attached after the initial check, so opening the dialog does not resend
        // target info to the instrument.
        radio_group.setOnCheckedChangeListener(checkedChangeListener);

        ckb_auto_target = view.findViewById(R.id.ckb_auto_target);
        // Set before the listener is attached, for the same reason: opening must not push search
        // parameters.
        ckb_auto_target.setChecked(TSConfigMeasure.isMeasureAutoTarget());
        ckb_auto_target.setOnCheckedChangeListener(checkboxListener);

        btn_setting_prism = view.findViewById(R.id.btn_setting_prism);
        btn_setting_prism.setOnClickListener(clickListener);

        btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(clickListener);

        btn_leveling = view.findViewById(R.id.btn_leveling);
        // The listener is attached only on LN models, where the button is visible.
        if(TSCommand.checkTsModelLN()){
            btn_leveling.setVisibility(View.VISIBLE);
            btn_leveling.setOnClickListener(clickListener);
        }
        else{
            btn_leveling.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
    }

    //라디오버튼 이벤트
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            try{
                switch (i){
                    case R.id.rbtn_prism_target:
                        TSConfigMeasure.setTargetType(TSConfigMeasure.TARGET_TYPE_PRISM);
                        break;
                    case R.id.rbtn_sheet_target:
                        TSConfigMeasure.setTargetType(TSConfigMeasure.TARGET_TYPE_SHEET);
                        break;
                    case R.id.rbtn_non_target:
                        TSConfigMeasure.setTargetType(TSConfigMeasure.TARGET_TYPE_NON_TARGET);
                        break;
                }
                // This runs even for an unrecognised id, in which case the stored type is
                // unchanged and is simply sent again.
                mTsCommand.setTsTargetInfo();
                if(mDialogListener != null) {
                    mDialogListener.dialogListener(Activity.RESULT_OK, null);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    //체크박스 이벤트
    private CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.ckb_auto_target:
                    actionChangeAutoTarget(isChecked);
                    break;
            }
        }
    };

    //버튼 이벤트
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_setting_prism:
                    // An OK from the prism dialog is forwarded to this dialog's own listener, so
                    // the caller can refresh before this dialog closes.
                    MoveDisplay.showTSPrismSelectDialog(getFragmentManager()).setDialogListener(new DialogListener() {
                        @Override
                        public void dialogListener(int requestCode, Object object) {
                            if(requestCode == Activity.RESULT_OK) {
                                if(mDialogListener != null) {
                                    mDialogListener.dialogListener(Activity.RESULT_OK, null);
                                }
                            }
                        }
                    });
                    break;
                case R.id.btn_close:
                    // Any self-leveling run is stopped before closing.
                    if(mTsCommand.selfLevelingMode){
                        mTsCommand.stopSelfLeveling(null);
                    }
                    closePopup();
                    break;
                case R.id.btn_leveling:
                    // If the connection check fails, nothing is sent and the button is left as it
                    // is.
                    if(!mTsCommand.checkConnectDevice(mActivity, true)){
                        return;
                    }
                    // The button toggles on selfLevelingMode. Stopping resets the button at once,
                    // while starting waits for CMD_LEVELING_START before showing the red Stop
                    // state.
                    if(mTsCommand.selfLevelingMode){
                        btn_leveling.setText(R.string.self_leveling);
                        btn_leveling.setBackgroundResource(R.drawable.button_one);
                        mTsCommand.stopSelfLeveling(null);
                    }
                    else{
                        mTsCommand.startSelfLeveling(new TSCommand.ResponseListener() {
                            @Override
                            public void getResult(Object object, boolean response) {
                                if(object instanceof TSData){
                                    TSData data = (TSData) object;
                                    if("CMD_LEVELING_START".equalsIgnoreCase(data.getCmd())){
                                        btn_leveling.setText(R.string.stop);
                                        btn_leveling.setBackgroundResource(R.drawable.button_one_red);
                                    }
                                    else if("CMD_LEVELING_COMPLETE".equalsIgnoreCase(data.getCmd())){
                                        if(response){
                                            Util.showToast(mActivity, R.string.self_leveling_success);
                                        }
                                        else{
                                            Util.showToast(mActivity, R.string.self_leveling_failed);
                                        }
                                        btn_leveling.setText(R.string.self_leveling);
                                        btn_leveling.setBackgroundResource(R.drawable.button_one);
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    //목표물 자동 검색 옵션
    private void actionChangeAutoTarget(boolean checked){
        try{
            TSConfigMeasure.setMeasureAutoTarget(checked);
            // Auto search is sent as 1 or 0, together with the stored horizontal and vertical
            // search areas.
            mTsCommand.setSearchParameter(checked ? 1 : 0, TSConfigMeasure.getSearchAreaHorz(), TSConfigMeasure.getSearchAreaVert());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
