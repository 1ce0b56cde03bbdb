/*
 * Shows a popup submenu for one top-level menu group and turns each tapped row into a screen
 * request on the hosting activity's ViewInterface. onAttach captures the host. onCreateDialog
 * picks a layout from the GLV release flags, and setInit loads shared preferences. Then setView,
 * or setMsView when releaseType is 2, reveals the group chosen by the choice_menu argument and
 * binds its rows to the shared click listener. In setView's measure group, radio buttons keep
 * viewerType and the MEASURE_VIEWER_TYPE preference in step, and the click listener reads
 * viewerType to choose between the map and CAD variants of a screen. Most taps dismiss the dialog
 * after navigating, while some refusals keep it open.
 */
package com.quadaro.fisdrone.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.utility.MoveDisplay;

/**
 * A DialogFragment whose host activity must also implement ViewInterface, because every row
 * becomes a viewScreen call on that host.
 */
public class MainSubMenuPopupDialog extends DialogFragment {

    /**
     * Cast from the activity's application context in setInit, so it stays null until
     * onCreateDialog has run. The handlers for cross stakeout, coordinate settings, achievements
     * and device registration dereference it.
     */
    SmartMGApplication app = null;

    /**
     * The host activity and its ViewInterface view are the same object, both taken from the
     * context in onAttach. Toasts use mActivity, and all navigation goes through view_interface.
     */
    private Activity mActivity = null;
    private ViewInterface view_interface;

    /**
     * Both come from the application's preferences manager in setInit. Every write in this class
     * is followed by commit(), which saves synchronously before the next step runs.
     */
    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;

    TextView tv_title;

    /**
     * Found only in setView's measure branch (choice_menu 40000). In every other branch, and in
     * setMsView, they stay null and checkListener is never attached.
     */
    private RadioButton rbtn_obj_on = null;
    private RadioButton rbtn_obj_off = null;
    private RadioButton rbtn_cad = null;

    /**
     * Read from the NO_USE_OBJ preference. When true, setView's measure branch hides the map
     * option and forces viewerType to 2.
     */
    boolean isCADOnly = false;
    // 0: 실시간 지도, 1: 오프라인 지도, 2: CAD
    int viewerType = 0;

    /**
     * Keeps the three viewer buttons mutually exclusive by hand and saves the choice. Unchecking
     * the other buttons re-enters this listener with isChecked false, which the outer check
     * ignores, so only the button that became checked does any work. Example: tapping CAD while
     * map is on sets viewerType to 2 and clears the other two buttons (two callbacks that do
     * nothing). It then saves 2 under MEASURE_VIEWER_TYPE.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 라디오버튼의 값이 변경될때마다 호출되는 메서드

            if (isChecked) {
                // 값이 선택된 경우에만 처리 : isChecked 값이 true
                switch (buttonView.getId()) {
                    case R.id.rbtn_obj_on:
                        // 실시간 지도 ON을 클릭한 경우

                        rbtn_obj_on.setChecked(true);
                        rbtn_obj_off.setChecked(false);
                        rbtn_cad.setChecked(false);

                        viewerType = 0;
                        break;
                    case R.id.rbtn_obj_off:
                        // 실시간 지도 OFF(캐시지도)를 클릭한 경우.. 이 경우는 선택되지 않는다.

                        // 지원하지 않음 - 안내
                        Toast.makeText(mActivity, R.string.no_support_offline_map, Toast.LENGTH_LONG).show();
                        // Unchecking here re-enters the listener with isChecked false, which is
                        // ignored, so the offline button never stays selected. The save below then
                        // rewrites whatever viewerType already held; for example, 0 stays 0.
                        rbtn_obj_off.setChecked(false);

                        // 오프라인 지도 선택했을 때 viewerType 은 변경되지 않는다.
                        break;
                    case R.id.rbtn_cad:
                        // CAD 를 클릭한 경우

                        rbtn_obj_on.setChecked(false);
                        rbtn_obj_off.setChecked(false);
                        rbtn_cad.setChecked(true);

                        viewerType = 2;
                        break;
                }

                // Runs for every button that becomes checked, including the refused offline one.
                // setInit reads this stored value the next time any submenu opens.
                edit.putInt("MEASURE_VIEWER_TYPE", viewerType);
                edit.commit();
            }
        }
    };

    /**
     * One click handler serves every row of every group, and rows are told apart by view id. A
     * case that ends with return leaves the dialog open: after a refusal toast, or for the FAQ
     * popup. A case that breaks, or an id with no case, falls through to the dismiss at the end.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_sw_info:
                    view_interface.viewScreen(ConstantValue.SOFTWARE_INFO_VIEW, null);
                    break;
                case R.id.lin_cross_measurement:
                    // Nothing in this class assigns 1, so that value arrives only through the
                    // MEASURE_VIEWER_TYPE preference. It blocks this row with a toast and keeps
                    // the dialog open. A value of 2 opens the CAD variant, and anything else opens
                    // the map variant.
                    if(viewerType == 1){
                        Util.showToast(mActivity, R.string.unable_to_use_offline2);
                        return;
                    }else if(viewerType == 2) {
                        view_interface.viewScreen(ConstantValue.CROSS_MEASURE_CAD_VIEW, null);
                    }else{
                        view_interface.viewScreen(ConstantValue.CROSS_MEASURE_VIEW, null);
                    }
                    break;
                case R.id.lin_stakeout_measurement:
                    // Same three-way choice as cross measurement: 1 refuses with a toast without
                    // dismissing, 2 opens the CAD stakeout screen, and any other value opens the
                    // map stakeout screen.
                    if(viewerType == 1){
                        Util.showToast(mActivity, R.string.unable_to_use_offline2);
                        return;
                    }else if(viewerType == 2) {
                        view_interface.viewScreen(ConstantValue.STAKEOUT_CAD_VIEW, null);
                    }else{
                        view_interface.viewScreen(ConstantValue.STAKEOUT_VIEW, null);
                    }
                    break;
                case R.id.lin_cross_stakeout_measurement:
                    // Requires a cross stakeout work to be selected in the application, meaning an
                    // index other than -1. Without one, a toast is shown, and because the case
                    // breaks rather than returns, the dialog still closes.
                    if(app.getCrossStaekoutWorkSelectedIdx() != -1){
                        if(viewerType == 2) {
                            view_interface.viewScreen(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW, null);
                        }else{
                            view_interface.viewScreen(ConstantValue.TS_CROSS_STAKEOUT_CAD_VIEW, null);
                        }
                    }else{
                        Util.showToast(mActivity, R.string.please_select_cross_stakeout_work);
                    }
                    break;
                case R.id.lin_rtk_settings:
                    view_interface.viewScreen(ConstantValue.RTK_SETTINGS, null);
                    // After opening its screen, each settings-group row also calls
                    // setAutoReCreateDialog on the host with 50000. Rows in the work, measure,
                    // design and help groups do not make this call.
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_equipment_settings:
                    // Equipment and measure-value settings open through MoveDisplay with the
                    // activity instead of viewScreen, but they still request the same auto
                    // re-creation.
                    MoveDisplay.moveEquipSetting(mActivity);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_measure_value_settings:
                    MoveDisplay.moveMeasureValueSetting(mActivity);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_base_settings:
                    // GLV.checkTSMode() selects the TS variant of base settings. Stakeout settings
                    // below branch the same way.
                    if(GLV.checkTSMode()){
                        view_interface.viewScreen(ConstantValue.TS_BASE_SETTINGS, null);
                    }else{
                        view_interface.viewScreen(ConstantValue.BASE_SETTINGS, null);
                    }

                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_custom_geoid:
                    view_interface.viewScreen(ConstantValue.CUSTOM_GEOID, null);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_coordinate_settings:
                    // Coordinate settings need a selected work from the magnet library. Without
                    // one, the toast is shown and return keeps the menu open so another row can be
                    // picked.
                    if(app.getMagnet_libmain().getSelectedWorkInfo() != null) {
                        view_interface.viewScreen(ConstantValue.COORDINATE_SETTINGS, null);
                        view_interface.setAutoReCreateDialog(50000);
                    } else {
                        Toast.makeText(mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case R.id.lin_stakeout_settings:
                    if(GLV.checkTSMode()){
                        view_interface.viewScreen(ConstantValue.TS_STAKEOUT_SETTINGS, null);
                    }else{
                        view_interface.viewScreen(ConstantValue.STAKEOUT_SETTINGS, null);
                    }
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_code_management:
                    view_interface.viewScreen(ConstantValue.CODE_MANAGEMENT, null);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_template_management:
                    view_interface.viewScreen(ConstantValue.TS_MANAGE_TEMPLATES, null);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_device_reg_settings:
                    // Device registration is refused while app.isOffWork() is true, and return
                    // keeps the dialog open after the toast.
                    if(app.isOffWork() == true){
                        Util.showToast(mActivity, R.string.unable_to_use_local_work);
                        return;
                    }
                    view_interface.viewScreen(ConstantValue.DEVICE_REG_SETTINGS, null);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_measurement:
                    // Unlike cross measurement and stakeout, plain measurement has no offline
                    // check. A viewerType of 1 falls into the else branch and opens the map
                    // measurement view.
                    if(viewerType == 2) {
                        view_interface.viewScreen(ConstantValue.MEASURE_CAD_VIEW, null);
                    }else {
                        view_interface.viewScreen(ConstantValue.MEASURE_VIEW, null);
                    }
                    break;
                case R.id.lin_work_management:
                    // Work, layer, point, cross and help rows open their screens with no
                    // precondition and always dismiss afterwards.
                    view_interface.viewScreen(ConstantValue.WORK_VIEW, null);
                    break;
                case R.id.lin_layer_management:
                    view_interface.viewScreen(ConstantValue.LAYER_MANAGE_VIEW, null);
                    break;
                case R.id.lin_layer_download:
                    view_interface.viewScreen(ConstantValue.DOWNLOAD_PUBLIC_LAYER, null);
                    break;
                case R.id.lin_layer_download_list:
                    view_interface.viewScreen(ConstantValue.DOWNLOAD_PUBLIC_LAYER_LIST, null);
                    break;
                case R.id.lin_fly_image_analysis:
                    view_interface.viewScreen(ConstantValuePdc.FLY_IMAGE_ANALYSIS, null);
                    break;
                case R.id.lin_point_management:
                    view_interface.viewScreen(ConstantValue.POINT_MANAGE_VIEW, null);
                    break;
                case R.id.lin_cross_management:
                    view_interface.viewScreen(ConstantValue.CROSS_MANAGE_VIEW, null);
                    break;
                case R.id.lin_cross_stakeout_management:
                    view_interface.viewScreen(ConstantValue.TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW, null);
                    break;
                case R.id.lin_faq:
                    // Shows a support-later popup and returns, so the submenu stays open behind
                    // it. setView and setMsView both set this row GONE after binding it.
                    Util.showPopupSupportLater(mActivity);
                    return;
                case R.id.lin_service_introduce:
                    view_interface.viewScreen(ConstantValue.SERVICE_INFO_VIEW, null);
                    break;
                case R.id.lin_achievement_management:
                    // Same selected-work requirement as coordinate settings. A refusal returns, so
                    // the dialog stays open.
                    if(app.getMagnet_libmain().getSelectedWorkInfo() != null) {
                        view_interface.viewScreen(ConstantValue.ACHIEVEMENT_VIEW, null);
                    } else {
                        Toast.makeText(mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

                case R.id.lin_flight:
                    // Flight rows need a selected flight job in PdcGlobal. The flight row first
                    // resets viewerType to 0 and commits it, so the next measure menu starts on
                    // the map viewer unless a CAD-only condition forces 2. It clears
                    // PdcGlobal.missionExecuting after requesting the screen.
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        viewerType = 0;
                        edit.putInt("MEASURE_VIEWER_TYPE", viewerType);
                        edit.commit();

                        view_interface.viewScreen(ConstantValuePdc.PDC_FLIGHT, null);
                        PdcGlobal.missionExecuting = false;
                    } else {
                        // When no flight job is selected, the toast appears and the case breaks.
                        // Unlike the refused survey rows, the dialog therefore still closes.
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_gcp_measure:
                    // GCP measurement applies the same viewerType reset and commit as the flight
                    // row, but leaves missionExecuting untouched.
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        viewerType = 0;
                        edit.putInt("MEASURE_VIEWER_TYPE", viewerType);
                        edit.commit();

                        view_interface.viewScreen(ConstantValuePdc.PDC_GCP_MEASURE, null);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_gcp_manage:
                    // The remaining flight-job rows only check that a job is selected. Each
                    // refusal shows a toast and the dialog still dismisses.
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        view_interface.viewScreen(ConstantValuePdc.PDC_GCP_MANAGE, null);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_flight_achievement:
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        view_interface.viewScreen(ConstantValuePdc.PDC_ACHIEVE, null);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_flight_modeling_achievement:
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        view_interface.viewScreen(ConstantValuePdc.PDC_MODELING_ACHIEVE, null);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_flight_result:
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        view_interface.viewScreen(ConstantValuePdc.PDC_FLIGHT_RESULT, null);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_flight_achieve_calib:
                    // Calibration is the only row that passes arguments: a Bundle holding the int
                    // 4 under key "type". Every other viewScreen call here passes null.
                    if(PdcGlobal.getSelectedFlightJob() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        view_interface.viewScreen(ConstantValuePdc.PDC_ACHIEVE_CALIB, bundle);
                    } else {
                        Util.showToast(mActivity, getString(R.string.please_select_an_flight_job));
                    }
                    break;
                case R.id.lin_flight_design:
                    // Flight design, GCP design and photo design open without needing a selected
                    // flight job.
                    view_interface.viewScreen(ConstantValuePdc.PDC_JOB, null);
                    break;
                case R.id.lin_flight_gcp:
                    view_interface.viewScreen(ConstantValuePdc.PDC_GCP_DESIGN, null);
                    break;
                case R.id.lin_flight_photo_design:
                    view_interface.viewScreen(ConstantValuePdc.PDC_PHOTO_DESIGN, null);
                    break;
                case R.id.lin_flight_select_model:
                    view_interface.viewScreen(ConstantValuePdc.PDC_SELECT_MODEL, null);
                    // Model selection and value setting belong to the drone settings group, so
                    // they request the same auto re-creation as the other settings rows.
                    view_interface.setAutoReCreateDialog(50000);
                    break;
                case R.id.lin_flight_value_setting:
                    view_interface.viewScreen(ConstantValuePdc.PDC_VALUE_SETTING, null);
                    view_interface.setAutoReCreateDialog(50000);
                    break;
            }

            // Reached by every case that breaks and by any id without a case. Clicks come from
            // views inside this dialog, so the dialog exists when this runs.
            getDialog().dismiss();
        }
    };

    /**
     * Both casts use the same context, so the host must be an Activity that implements
     * ViewInterface; otherwise a ClassCastException is thrown here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        view_interface = (ViewInterface) context;
    }

    /**
     * The detach transaction is committed before the superclass handles the new configuration, and
     * the attach transaction after it, so the fragment manager takes down and rebuilds this
     * fragment's view. commitAllowingStateLoss lets both go through even after the host has saved
     * its state. With no fragment manager, both steps are skipped and only the superclass runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 현재 보고 있는 프래그먼트 가져오기
        FragmentManager tx = getFragmentManager();

        if (tx != null) {
            // 프래그먼트 다시 그리기
            tx.beginTransaction().detach(this).commitAllowingStateLoss();
        }

        super.onConfigurationChanged(newConfig);

        if (tx != null) {
            // 프래그먼트 다시 그리기
            tx.beginTransaction().attach(this).commitAllowingStateLoss();
        }
    }

    /**
     * The layout is chosen before any setup. releaseType 2 picks one of three drone layouts: the
     * global layout when droneGlobal is set, otherwise the GS layout when isGS is set, otherwise
     * the default drone layout. Any other releaseType uses the standard layout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);

        View v = null;

        if(GLV.releaseType == 2) {
            if (GLV.droneGlobal) {
                v = mActivity.getLayoutInflater().inflate(R.layout.main_submenu_popupdialog_global, null);
            } else if (GLV.isGS) {
                v = mActivity.getLayoutInflater().inflate(R.layout.main_submenu_popupdialog_gs, null);
            } else {
                v = mActivity.getLayoutInflater().inflate(R.layout.main_submenu_popupdialog_drone, null);
            }
        }else {
            v = mActivity.getLayoutInflater().inflate(R.layout.main_submenu_popupdialog, null);
        }

        // setInit must run first because both view builders read app, the stored values and edit.
        // Any exception, such as a missing arguments bundle, is only printed. The dialog is still
        // created with whatever had been bound up to that point.
        try {
            setInit();

            // releaseType 2 는 드론용 화면을 따로 구성
            if(GLV.releaseType == 2)
                setMsView(v);
            else
                setView(v);

            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog has been created, so its background is
        // made transparent here, leaving only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

    /**
     * Reads both stored values with defaults: NO_USE_OBJ reads false and MEASURE_VIEWER_TYPE reads
     * 0 when the key is missing. The measure branch may override these starting values.
     */
    private void setInit() throws Exception {
        app = (SmartMGApplication) mActivity.getApplicationContext();
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();


        isCADOnly = pref.getBoolean("NO_USE_OBJ", false);
        viewerType = pref.getInt("MEASURE_VIEWER_TYPE", 0);
    }

    /**
     * Builds the non-drone layout. choice_menu picks which hidden group to reveal; that group is
     * made VISIBLE and its rows are bound to the shared listener. A missing key reads as 0,
     * matches no branch, and leaves only the title found, with no group shown.
     */
    private void setView(View view) throws Exception{
        tv_title = view.findViewById(R.id.tv_title);

        int choiceMenu = getArguments().getInt("choice_menu");

        //업무설정
        if(choiceMenu == 20000){

            tv_title.setText(getString(R.string.work));
            view.findViewById(R.id.lin_work_menu).setVisibility(View.VISIBLE);

            view.findViewById(R.id.lin_work_management).setOnClickListener(listener);
            view.findViewById(R.id.lin_achievement_management).setOnClickListener(listener);
        }
        //측량설정
        else if(choiceMenu == 40000){
            tv_title.setText(getString(R.string.measure));
            ((LinearLayout) view.findViewById(R.id.lin_hidden_cad)).setVisibility(View.VISIBLE);
            LinearLayout lin_obj = view.findViewById(R.id.lin_obj);
            LinearLayout lin_cad = view.findViewById(R.id.lin_cad);

            rbtn_obj_on = view.findViewById(R.id.rbtn_obj_on);
            rbtn_obj_off = view.findViewById(R.id.rbtn_obj_off);
            rbtn_cad = view.findViewById(R.id.rbtn_cad);


            // Three cases force the CAD viewer with title size 20 and hide the map row:
            // releaseType 1, the CAD-only preference, and TS mode. Only when none applies are both
            // rows shown, with size 30, and the stored viewerType kept. Example: releaseType 0,
            // not CAD-only, not TS, stored 0 gives both rows visible and the map button checked.
            if(GLV.releaseType == 1){
                tv_title.setTextSize(20);
                lin_obj.setVisibility(View.GONE);
                lin_cad.setVisibility(View.VISIBLE);

                viewerType = 2;
            }else{
                if(isCADOnly) {
                    //CAD 전용 라이센스
                    tv_title.setTextSize(20);
                    lin_obj.setVisibility(View.GONE);
                    lin_cad.setVisibility(View.VISIBLE);

                    viewerType = 2;
                }else{
                    if(GLV.checkTSMode()){
                        //TS는 CAD전용
                        tv_title.setTextSize(20);
                        lin_obj.setVisibility(View.GONE);
                        lin_cad.setVisibility(View.VISIBLE);

                        viewerType = 2;

                    }else{
                        tv_title.setTextSize(30);
                        lin_obj.setVisibility(View.VISIBLE);
                        lin_cad.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The possibly forced value is saved before the buttons are set, so the preference and
            // the checked button agree. Example: a stored 0 with TS mode on becomes 2 here and is
            // written back, so CAD stays selected after the menu closes.
            edit.putInt("MEASURE_VIEWER_TYPE", viewerType);
            edit.commit();

            // Buttons are checked before checkListener is attached below, so this first selection
            // triggers neither the listener's toast nor its save. A stored 1 therefore checks the
            // offline button with no refusal toast.
            switch (viewerType){
                case 0:
                    rbtn_obj_on.setChecked(true);
                    break;
                case 1:
                    rbtn_obj_off.setChecked(true);
                    break;
                case 2:
                    rbtn_cad.setChecked(true);
                    break;
            }

            rbtn_obj_on.setOnCheckedChangeListener(checkListener);
            rbtn_obj_off.setOnCheckedChangeListener(checkListener);
            rbtn_cad.setOnCheckedChangeListener(checkListener);


            view.findViewById(R.id.lin_measure_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_measurement).setOnClickListener(listener);
            view.findViewById(R.id.lin_cross_measurement).setOnClickListener(listener);
            view.findViewById(R.id.lin_stakeout_measurement).setOnClickListener(listener);

            // The cross stakeout row is shown and bound only in off-work mode. Otherwise it is
            // removed from the layout with GONE.
            if (app.isOffWork() == true) {
                view.findViewById(R.id.lin_cross_stakeout_measurement).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_cross_stakeout_measurement).setOnClickListener(listener);
            } else {
                view.findViewById(R.id.lin_cross_stakeout_measurement).setVisibility(View.GONE);
            }
        }
        //도면 관리
        else if (choiceMenu == 30000){
            tv_title.setText(getString(R.string.design));
            view.findViewById(R.id.lin_design_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_layer_management).setOnClickListener(listener);
            // Public layer download rows are hidden for releaseType 1 or droneGlobal, and bound to
            // the listener only in the other case.
            if ((GLV.releaseType == 1) || (GLV.droneGlobal == true)) {
                view.findViewById(R.id.lin_layer_download).setVisibility(View.GONE);
                view.findViewById(R.id.lin_layer_download_list).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.lin_layer_download).setOnClickListener(listener);
                view.findViewById(R.id.lin_layer_download_list).setOnClickListener(listener);
            }

            // The flight image analysis row is shown and bound only in GS or drone-only builds.
            if(GLV.isGS || GLV.isDroneOnly)
            {
                view.findViewById(R.id.lin_fly_image_analysis).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_fly_image_analysis).setOnClickListener(listener);
            }

            view.findViewById(R.id.lin_point_management).setOnClickListener(listener);
            view.findViewById(R.id.lin_cross_management).setOnClickListener(listener);
            // Same off-work rule as the measure group: the cross stakeout management row is shown
            // only while isOffWork() is true.
            if(app.isOffWork() == true){
                view.findViewById(R.id.lin_cross_stakeout_management).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_cross_stakeout_management).setOnClickListener(listener);
            }else{
                view.findViewById(R.id.lin_cross_stakeout_management).setVisibility(View.GONE);
            }
        }

        //설정
        else if (choiceMenu == 50000){
            tv_title.setText(getString(R.string.settings));
            view.findViewById(R.id.lin_setting_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_base_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_equipment_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_rtk_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_coordinate_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_measure_value_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_stakeout_settings).setOnClickListener(listener);
            // When not in off-work mode, template management is set INVISIBLE rather than GONE, so
            // the row keeps its space in the layout.
            if(app.isOffWork() == true) {
                view.findViewById(R.id.lin_template_management).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_template_management).setOnClickListener(listener);
            }
            else view.findViewById(R.id.lin_template_management).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.lin_code_management).setOnClickListener(listener);
            view.findViewById(R.id.lin_custom_geoid).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_custom_geoid).setOnClickListener(listener);

            view.findViewById(R.id.lin_flight_setting).setVisibility(View.GONE);

            // Device registration is hidden for releaseType 1 and for droneGlobal, yet its
            // listener is still attached. The click handler adds its own off-work check.
            if (GLV.releaseType == 1) {
                view.findViewById(R.id.lin_device_reg_settings).setVisibility(View.GONE);
            } else if (GLV.droneGlobal) {
                view.findViewById(R.id.lin_device_reg_settings).setVisibility(View.GONE);
            }
            view.findViewById(R.id.lin_device_reg_settings).setOnClickListener(listener);
            // hideUIForGS hides the RTK row among others, and the next statement makes RTK visible
            // again. In GS or drone-only builds, RTK therefore stays shown while the other rows
            // stay hidden. Moving that line above this call would hide RTK.
            if(GLV.isGS || GLV.isDroneOnly)
            {
                hideUIForGS(view);
            }
            view.findViewById(R.id.lin_rtk_settings).setVisibility(View.VISIBLE);

            if(GLV.releaseType == 2){
                if(GLV.droneGlobal == true){
                    view.findViewById(R.id.lin_custom_geoid).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lin_custom_geoid_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lin_code_management).setVisibility(View.INVISIBLE);
                }
            }
        }

        //도움말
        else if (choiceMenu == 60000){
            tv_title.setText(getString(R.string.help));
            view.findViewById(R.id.lin_help_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_sw_info).setOnClickListener(listener);
            view.findViewById(R.id.lin_service_introduce).setOnClickListener(listener);
            view.findViewById(R.id.lin_faq).setOnClickListener(listener);

            // FAQ is bound and then set GONE, so it takes no space and cannot be tapped.
            view.findViewById(R.id.lin_faq).setVisibility(View.GONE);
        }
    }
    /**
     * Builds the drone layouts used when releaseType is 2. The choice_menu codes are the same as
     * in setView, but flight rows replace survey rows. The viewer buttons are never looked up
     * here, so checkListener stays unattached and viewerType keeps the value read in setInit.
     */
    private void setMsView(View view) throws Exception{
        tv_title = view.findViewById(R.id.tv_title);

        int choiceMenu = getArguments().getInt("choice_menu");

        //업무설정
        if(choiceMenu == 20000){

            tv_title.setText(getString(R.string.work));
            view.findViewById(R.id.lin_work_menu).setVisibility(View.VISIBLE);

            view.findViewById(R.id.lin_work_management).setOnClickListener(listener);
            view.findViewById(R.id.lin_achievement_management).setOnClickListener(listener);

            LinearLayout lin_flight_achieve_ril = view.findViewById(R.id.lin_flight_achievement);
            LinearLayout lin_flight_modeling_achieve = view.findViewById(R.id.lin_flight_modeling_achievement);

            // Flight achievement is shown and bound. Modeling achievement is bound but set GONE.
            lin_flight_achieve_ril.setVisibility(View.VISIBLE);
            lin_flight_achieve_ril.setOnClickListener(listener);

            lin_flight_modeling_achieve.setVisibility(View.GONE);
            lin_flight_modeling_achieve.setOnClickListener(listener);


        }
        //측량설정
        else if(choiceMenu == 40000){
            tv_title.setText(getString(R.string.measure));
            view.findViewById(R.id.lin_measure_menu).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.lin_measurement)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.lin_cross_measurement)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.lin_stakeout_measurement)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.lin_cross_stakeout_measurement)).setVisibility(View.GONE);

            // With the four survey measurement rows hidden above, the flight, GCP measurement and
            // flight result rows take their place.
            LinearLayout lin_gcp_measure = view.findViewById(R.id.lin_gcp_measure);
            LinearLayout lin_flight = view.findViewById(R.id.lin_flight);
            LinearLayout lin_flightresult = view.findViewById(R.id.lin_flight_result);
            LinearLayout lin_gcp_manage = view.findViewById(R.id.lin_gcp_manage);

            lin_gcp_measure.setVisibility(View.VISIBLE);
            lin_gcp_measure.setOnClickListener(listener);

            lin_flight.setVisibility(View.VISIBLE);
            lin_flight.setOnClickListener(listener);

            lin_flightresult.setVisibility(View.VISIBLE);
            lin_flightresult.setOnClickListener(listener);

            // GS일 경우 gcp 측량 리스트 관리 hide
            if(GLV.isGS)
            {
                // Only GS builds remove GCP management; every other drone build shows and binds it
                // in the else branch.
                lin_gcp_manage.setVisibility(View.GONE);
            }
            else
            {
                lin_gcp_manage.setVisibility(View.VISIBLE);
                lin_gcp_manage.setOnClickListener(listener);
            }
        }
        //도면 관리
        else if (choiceMenu == 30000){
            tv_title.setText(getString(R.string.design));
            view.findViewById(R.id.lin_design_menu).setVisibility(View.VISIBLE);
            LinearLayout lin_layer_management = view.findViewById(R.id.lin_layer_management);
            lin_layer_management.setVisibility(View.VISIBLE);
            lin_layer_management.setOnClickListener(listener);

            LinearLayout lin_layer_download = view.findViewById(R.id.lin_layer_download);
            lin_layer_download.setVisibility(View.VISIBLE);
            lin_layer_download.setOnClickListener(listener);

            LinearLayout lin_layer_download_list = view.findViewById(R.id.lin_layer_download_list);
            lin_layer_download_list.setVisibility(View.VISIBLE);
            lin_layer_download_list.setOnClickListener(listener);
            // setMsView runs only when releaseType is 2, so this condition holds on every call.
            // Both download rows end up GONE even though they were made visible and bound above.
            if(GLV.isFisDrone || GLV.droneGlobal || GLV.releaseType == 2) {
                lin_layer_download.setVisibility(View.GONE);
                lin_layer_download_list.setVisibility(View.GONE);
            }
            LinearLayout lin_point_management = view.findViewById(R.id.lin_point_management);
            // Point management, cross management and cross stakeout management are hidden in every
            // drone layout.
            lin_point_management.setVisibility(View.GONE);

            if(GLV.isGS || GLV.isDroneOnly)
            {
                view.findViewById(R.id.lin_fly_image_analysis).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_fly_image_analysis).setOnClickListener(listener);
            }
            LinearLayout lin_cross_management = view.findViewById(R.id.lin_cross_management);
            lin_cross_management.setVisibility(View.GONE);

            view.findViewById(R.id.lin_cross_stakeout_management).setVisibility(View.GONE);

            // Of the flight design rows, only flight design itself is shown. Photo design, GCP
            // design and calibration are bound but set GONE.
            LinearLayout lin_flight_photo_design = view.findViewById(R.id.lin_flight_photo_design);
            lin_flight_photo_design.setVisibility(View.GONE);
            lin_flight_photo_design.setOnClickListener(listener);

            LinearLayout lin_flight_design = view.findViewById(R.id.lin_flight_design);
            lin_flight_design.setVisibility(View.VISIBLE);
            lin_flight_design.setOnClickListener(listener);

            LinearLayout lin_flight_gcp = view.findViewById(R.id.lin_flight_gcp);
            lin_flight_gcp.setVisibility(View.GONE);
            lin_flight_gcp.setOnClickListener(listener);

            LinearLayout lin_flight_achieve_callb = view.findViewById(R.id.lin_flight_achieve_calib);
            lin_flight_achieve_callb.setVisibility(View.GONE);
            lin_flight_achieve_callb.setOnClickListener(listener);
        }
        //설정
        else if (choiceMenu == 50000){
            tv_title.setText(getString(R.string.settings));
            view.findViewById(R.id.lin_setting_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_base_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_equipment_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_rtk_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_coordinate_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_measure_value_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_stakeout_settings).setOnClickListener(listener);
            view.findViewById(R.id.lin_code_management).setOnClickListener(listener);
            view.findViewById(R.id.lin_custom_geoid).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_custom_geoid).setOnClickListener(listener);

            // Template management is INVISIBLE here regardless of off-work mode, unlike setView.
            view.findViewById(R.id.lin_template_management).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.lin_device_reg_settings).setOnClickListener(listener);

            // The flight settings block is shown here. hideUIForGS hides it again for GS builds,
            // but not for builds that are only drone-only.
            view.findViewById(R.id.lin_flight_setting).setVisibility(View.VISIBLE);

            view.findViewById(R.id.lin_flight_select_model).setOnClickListener(listener);
            view.findViewById(R.id.lin_flight_value_setting).setOnClickListener(listener);

            if(GLV.isGS || GLV.isDroneOnly)
            {
                hideUIForGS(view);
            }
            // As in setView, RTK is made visible again after hideUIForGS, so it stays shown in
            // every drone build.
            view.findViewById(R.id.lin_rtk_settings).setVisibility(View.VISIBLE);

            if(GLV.releaseType == 2){
                if(GLV.droneGlobal == true){
                    view.findViewById(R.id.lin_custom_geoid).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lin_custom_geoid_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lin_code_management).setVisibility(View.INVISIBLE);
                }
            }
        }

        //도움말
        else if (choiceMenu == 60000){
            tv_title.setText(getString(R.string.help));
            view.findViewById(R.id.lin_help_menu).setVisibility(View.VISIBLE);
            view.findViewById(R.id.lin_sw_info).setOnClickListener(listener);
            view.findViewById(R.id.lin_service_introduce).setOnClickListener(listener);
            // Service introduction is bound and then set GONE here, while setView leaves it
            // visible.
            view.findViewById(R.id.lin_service_introduce).setVisibility(View.GONE);
            view.findViewById(R.id.lin_faq).setOnClickListener(listener);
            view.findViewById(R.id.lin_faq).setVisibility(View.GONE);
        }
    }

    private void setFunc() throws Exception{}

    /**
     * Hides the survey settings rows that GS and drone-only builds do not show: RTK, coordinate
     * settings and its layout, stakeout settings, custom geoid and code management. The flight
     * settings block is hidden only when isGS is true. Both callers re-show RTK right after this
     * returns.
     */
    private void hideUIForGS(View view)
    {
        view.findViewById(R.id.lin_rtk_settings).setVisibility(View.GONE);
        view.findViewById(R.id.lin_coordinate_settings_layout).setVisibility(View.GONE);
        view.findViewById(R.id.lin_coordinate_settings).setVisibility(View.GONE);

        view.findViewById(R.id.lin_stakeout_settings).setVisibility(View.GONE);
        view.findViewById(R.id.lin_custom_geoid).setVisibility(View.GONE);
        view.findViewById(R.id.lin_code_management).setVisibility(View.GONE);
        if(GLV.isGS)
            view.findViewById(R.id.lin_flight_setting).setVisibility(View.GONE);
    }
}
