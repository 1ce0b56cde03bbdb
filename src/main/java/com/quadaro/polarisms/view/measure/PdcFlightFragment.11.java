package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcBarValue;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.view.pdc.BaseCameraViewFragment;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG;

    private BaseCameraViewFragment baseCameraViewFragment;

    private PdcBarValue mBarThermalLevel;

    private PdcGroupInfo mGroupInfo;

    private Vector<PdcPointInfo> mFlightRoute = null;

    private workinfo mWorkInfo = null;

    protected ArrayAdapter<String> adapter_flight_path_title = null;
    private Spinner spinner_flight = null;
    private int mSelectSpinnerPos;

    private long minTime = -1, maxTime = -1;

    private List<PdcFlightRepeatInfo> mRepeatInfoList; //mission info
    private int mSelectedGroupNum, mGroupTotal;

    private double mHomeAlt;
    private boolean mHomeAltFlag;
    private int mMissionRepeatPos, mMissionRepeatIdx, mMissionType;
    private String mMissionPhotoPath;
    private PdcFlightRepeatInfo mMissionRepeatInfo;
    private List<PdcFlightResultInfo> mMissionResultList;

    private PdcFlightRepeatInfo mMissionRealInfo;

    private AdapterView.OnItemSelectedListener spinnerFlightListener;

    // Drone
    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;

    List<Camera> cameraList = null;

    //camera
    int selectedCameraPos = -1;
    Camera selectedCamera = null;

    //view init
    private LinearLayout lin_sub_func;
    private LinearLayout inc_camera_view;
    private LinearLayout lin_thermal_layout;
    private RadioGroup radio_group;
    private SeekBar sb_thermal_level;
    private TextView tv_thermal_level;
    private RelativeLayout rel_video;
    private CheckBox ckb_video_always;

    /**
     * Resumes the mission recorded at the saved real index when it is unfinished and still matches
     * an entry of mRepeatInfoList; otherwise it falls back to the spinner selection.
     */
    private void missionContinue() {
        PdcFlightRepeatInfo info = getRealInfoFromIndex(getMissionRealIndex());
        PdcFlightRepeatInfo infoRepeat = null;
        boolean missionFinishFlag = false; //임무 중단 mission
        int repeatIdx = -1;

        // A flight state of 1 ends the mission instead of resuming it, and the saved executing
        // index is reset to -1 so it is not offered again.
        if (info != null && info.getFlightState() == 1) {
            missionFinishFlag = true;
            saveMissionExecutingRealIndex(-1);
        } else {
            // The record's repeat count is used as an index into mRepeatInfoList; it is accepted
            // only when it lies within the list bounds.
            if (info != null && mRepeatInfoList != null && (repeatIdx = info.getRepeatCount()) >= 0 && repeatIdx < mRepeatInfoList.size()) {
                infoRepeat = mRepeatInfoList.get(repeatIdx);
            }
            // The repeat entry found by position must also carry the same idx as the record's
            // flight repeat idx, otherwise the list order no longer matches and the resume is
            // dropped.
            if (infoRepeat != null && infoRepeat.getIdx() != info.getFlightRepeatIdx()) {
                infoRepeat = null;
            }
        }
        // When nothing valid can be resumed, the currently selected flight is simply reloaded.
        if (missionFinishFlag || info == null || infoRepeat == null) {
            actionSelectSpinnerFlight(mSelectSpinnerPos);
        } else {
            actionMissionContinue(repeatIdx, info, infoRepeat);
        }
    }

    /**
     * Restores UI and mission state for an interrupted flight, then restarts it.
     * missionContinuePos must be a valid index into both mRepeatInfoList and
     * adapter_flight_path_title.
     */
    private void actionMissionContinue(int missionContinuePos, PdcFlightRepeatInfo info, PdcFlightRepeatInfo infoRepeat) {

        mSelectSpinnerPos = missionContinuePos;
        // The listener is detached while the selection is set so the spinner callback does not run
        // a second selection; actionSelectSpinnerFlight is then called once explicitly.
        spinner_flight.setOnItemSelectedListener(null);
        spinner_flight.setSelection(mSelectSpinnerPos, false);
        spinner_flight.setOnItemSelectedListener(spinnerFlightListener);
        actionSelectSpinnerFlight(mSelectSpinnerPos);

        mMissionRealInfo = info;
        mHomeAlt = 0;
        // The home altitude saved with the interrupted run is reused, and the flag forces it to
        // apply so design altitudes match the original run.
        mHomeAlt = info.getHomeAlt();
        mHomeAltFlag = true; //무조건 home 값 적용되게함.
        displayDesignAlt();
        // -1 marks both time bounds as unset for the photo scan of the resumed run.
        minTime = -1;
        maxTime = -1;
        //jpg scan 초기화
        String destPath = AppPath.PdcImagePath + mWorkInfo.workName + infoRepeat.getPhotoPath();
        File outFile = new File(destPath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        setDestDir(destPath);
        // Photo paths are cleared on every route point so that images from an earlier scan are not
        // matched to this run.
        for (int idx = 0; idx < mFlightRoute.size(); idx++) {
            PdcPointInfo pointVO = mFlightRoute.get(idx);
            pointVO.setPhoto_path("");
        }

        mSelectedGroupNum = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
        mGroupTotal = PdcGroupInfo.getGroupTotal(mGroupInfo);
        // 200 is the mission type used for a resumed run.
        mMissionType = 200;
        mMissionRepeatPos = mSelectSpinnerPos;
        mMissionPhotoPath = adapter_flight_path_title.getItem(mSelectSpinnerPos);
        mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
        mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
        mMissionResultList = mMissionRepeatInfo.getResultVO();
        doActionStartMissionReal();
    }

    /**
     * The click handlers are attached in onShow because getButton only returns the buttons once
     * the dialog is shown. The null listeners passed to the builder leave the buttons with no
     * action of their own.
     */
    private void showPhotoSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_sync_check_drone_photo_download)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, null)
                .setNegativeButton(R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                Button positiveButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionPhotoSync();
                        d.cancel();
                    }
                });
                Button negativeButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Copies the drone's photos for the selected flight into the job's image folder. Any
     * exception, including an empty spinner, is reported as "select flight".
     */
    private void actionPhotoSync() {
        try {
            if (mRepeatInfoList == null || mRepeatInfoList.size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                return;
            }
            //최종 complete 아닌것 처리
            if (checkNoCompletedMission()) {
                //complete 처리 루틴
                actionFinishMission();
            }
            // The spinner position is used as an index into mRepeatInfoList, so both must list
            // flights in the same order.
            mMissionRepeatPos = spinner_flight.getSelectedItemPosition();
            mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);

            String sMenuTitle = spinner_flight.getSelectedItem().toString();

            // The folder name is the spinner title, matching the photo path used when a mission is
            // resumed.
            String destPath = AppPath.PdcImagePath + mWorkInfo.workName + sMenuTitle;
            File outFile = new File(destPath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            setDestDir(destPath);
            getMissionImageFile();
        } catch (Exception e) {
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }

    /* Camera Popup view */
    private void showCameraSettingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        // If a dialog with this tag is already attached, the method returns so repeated taps do
        // not stack settings popups.
        if (fm.findFragmentByTag(PdcCameraSettingPopupDialog.TAG) != null) {
            return;
        }
        // create a Dialog component
        final PdcCameraSettingPopupDialog pdcCameraSettingPopupDialog = new PdcCameraSettingPopupDialog();
        pdcCameraSettingPopupDialog.setCancelable(true);
        pdcCameraSettingPopupDialog.show(fm, PdcCameraSettingPopupDialog.TAG);

        // Set dialog result listener
        pdcCameraSettingPopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int type, Object object) {
            }
        });
    }

    /**
     * Switches the camera view between full size (true) and small size (false). Nothing changes
     * unless the flight controller and a connected product are present.
     */
    private void setViewCameraSizePos(boolean screenSize) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFlightController == null || mBaseProduct == null || !mBaseProduct.isConnected()) {
                        return;
                    }
                    if (screenSize) {
                        btn_measure_start.setVisibility(View.GONE);
                    } else {
                        btn_measure_start.setVisibility(View.VISIBLE);
                    }
                    boolean flagVideoOn = true;
                    if (ckb_video_always != null) {
                        flagVideoOn = ckb_video_always.isChecked();
                    }
                    // In small mode with "video always" unchecked, the camera view is hidden and
                    // no layout rules are applied.
                    if (!screenSize && !flagVideoOn) {
                        if (inc_camera_view != null) {
                            inc_camera_view.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        if (inc_camera_view != null) {
                            inc_camera_view.setVisibility(View.VISIBLE);
                        }
                    }
                    if (screenSize) {
                        if (rel_video != null) {
                            rel_video.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (rel_video != null) {
                            rel_video.setVisibility(View.GONE);
                        }
                    }
                    int getConfigOrientation = Configuration.ORIENTATION_PORTRAIT;
                    try {
                        getConfigOrientation = getResources().getConfiguration().orientation;
                    } catch (Exception e) {
                    }
                    if (screenSize) {
                        setViewThermal(true);
                    } else {
                        setViewThermal(false);
                    }
                    baseCameraViewFragment.changeScreenSize(screenSize);
                    // The rules from the other mode are removed first; otherwise BELOW and
                    // ALIGN_PARENT_BOTTOM would both stay active and conflict.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inc_camera_view.getLayoutParams();
                    if (screenSize) { //full
                        params.removeRule(RelativeLayout.BELOW);
                        params.removeRule(RelativeLayout.ALIGN_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        // In portrait the full view is centred; in landscape it is aligned to the
                        // left edge of lin_sub_func.
                        if (getConfigOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.lin_sub_func);
                        }
                    } else { //small
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.BELOW, R.id.lin_sub_func);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.lin_sub_func);
                    }
                    inc_camera_view.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////// thermal /////////////////
    private void setSettingThermal() {

        // The bar maps progress 0..100 onto values 0.0..100.0, so a progress of 40 gives a value
        // of 40.0.
        mBarThermalLevel = new PdcBarValue(0.0, 100.0, 100);
        sb_thermal_level.setMax(100);
        sb_thermal_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBarThermalLevel.setProgress(progress);
                setThermalImageTxt(mBarThermalLevel.getValue());
                DjiCamera.setThermalLevel((int) mBarThermalLevel.getValue());
                // Each change is saved so the level is restored the next time the thermal controls
                // are set up.
                SmartMGApplication.getEdit().putFloat("PDC_THERMAL_LEVEL", (float) mBarThermalLevel.getValue());
                SmartMGApplication.getEdit().commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbtn_camera_normal:
                        DjiCamera.setDisplayNormal(selectedCamera);
                        break;
                    case R.id.rbtn_camera_thermal:
                        DjiCamera.setDisplayThermal();
                        // On switching to thermal, the current level is applied again because the
                        // display change alone does not carry it.
                        DjiCamera.setThermalLevel((int) mBarThermalLevel.getValue());
                        break;
                }
            }
        });

        // The default is 100 when no level has been saved. Setting the progress here also triggers
        // onProgressChanged, which sends the level to the camera.
        double iThermalPer = pref.getFloat("PDC_THERMAL_LEVEL", 100);
        mBarThermalLevel.setValue(iThermalPer);
        sb_thermal_level.setProgress(mBarThermalLevel.getProgress());
        setThermalImageTxt(mBarThermalLevel.getValue());
        radio_group.check(R.id.rbtn_camera_normal);
        setViewThermal(true);
    }

    private void setThermalImageTxt(double mValue) {
        String tmpTxt = "" + Math.round(mValue) +
                ConstantValueBase.getString(R.string.unit_per);
        tv_thermal_level.setText(tmpTxt);
    }

    /**
     * true is the normal, full view; the thermal controls appear there only when a thermal camera
     * is detected.
     */
    private void setViewThermal(boolean mFlag) {
        if (mFlag) { //normal
            if (DjiCamera.checkThermalCamera()) {
                lin_thermal_layout.setVisibility(View.VISIBLE);
            } else {
                lin_thermal_layout.setVisibility(View.GONE);
            }
        } else { //small
            lin_thermal_layout.setVisibility(View.GONE);
        }
    }

    //camera
    private void initGetCamera() {
        if (cameraList == null) {
            cameraList = DjiCamera.getNormalCameras();
        }
        if (cameraList != null && cameraList.size() > 0) {
            Log.d(TAG, "cameraList is not null !!!!!!!!!!!!");
            // Starting from -1, the first call sets the position to 0, then the increment below
            // selects index 1 when there are several cameras.
            if (selectedCameraPos == -1) {
                selectedCameraPos = 0;
            }
            if (cameraList.size() == 1) {
                selectedCameraPos = 0;
            } else {
                selectedCameraPos++;
                if (selectedCameraPos >= cameraList.size()) {
                    selectedCameraPos = 0;
                }
            }
            selectedCamera = cameraList.get(selectedCameraPos);
            // Flat view mode is requested only for H20/T-type and P1 cameras that report support
            // for it; the result of the request is ignored.
            if (selectedCamera != null && DjiCamera.checkZenmuseH20andT(selectedCamera)) {
                if (selectedCamera.isFlatCameraModeSupported()) {
                    DjiCamera.setViewMode(selectedCamera, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                }
            } else if (selectedCamera != null && DjiCamera.checkZenmuseP1(selectedCamera)) {
                if (selectedCamera.isFlatCameraModeSupported()) {
                    DjiCamera.setViewMode(selectedCamera, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                }
            }
        } else {
            Log.d(TAG, "cameraList is null !!!!!!!!!!!!");
            selectedCameraPos = -1;
            selectedCamera = null;
        }
    }
}
