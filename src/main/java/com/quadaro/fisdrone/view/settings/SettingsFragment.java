/*
 * Shows the settings menu as a list of rows, each of which opens one settings screen when tapped.
 * onCreateView inflates the layout and runs setInit, setView and setFunc, of which only setView
 * does work: it looks up eight rows and gives them all one shared click listener. The listener
 * switches on the tapped row's id. It either asks view_interface to show a screen named by a
 * ConstantValue key with a null argument, or hands mActivity to MoveDisplay for the equipment and
 * measure-value screens.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;

/**
 * 설정 프레그먼트
 */
public class SettingsFragment extends BaseFragment {
    /* Activity, Fragment attach context */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /* Fragment init */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_fragment, null);

        // runOnUiThread runs the Runnable at once when it is called on the UI thread, as
        // onCreateView is, so the rows are wired before the view is returned. An exception is only
        // printed, which leaves any rows after the failing lookup without a listener and skips
        // setFunc.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        return view;
    }
    /* Fragment resume */
    @Override
    public void onResume() {super.onResume();}
    /* Fragment destroy */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * init fragment data
     */
    @Override
    protected void setInit()throws Exception {

    }
    /**
     * init fragment view
     */
    @Override
    protected void setView(View v)throws Exception {
        super.setView(v);
        // Each row id looked up here must also have a case in the listener below; a row without a
        // case does nothing when tapped.
        LinearLayout lin_base_settings = (LinearLayout) v.findViewById(R.id.lin_base_settings);
        LinearLayout lin_equipment_settings = (LinearLayout) v.findViewById(R.id.lin_equipment_settings);
        LinearLayout lin_rtk_settings = (LinearLayout) v.findViewById(R.id.lin_rtk_settings);

        LinearLayout lin_coordinate_settings = (LinearLayout) v.findViewById(R.id.lin_coordinate_settings);
        LinearLayout lin_measure_value_settings = (LinearLayout) v.findViewById(R.id.lin_measure_value_settings);

        LinearLayout lin_stakeout_settings = (LinearLayout) v.findViewById(R.id.lin_stakeout_settings);
        LinearLayout lin_code_management = (LinearLayout) v.findViewById(R.id.lin_code_management);
        LinearLayout lin_device_reg_settings = (LinearLayout) v.findViewById(R.id.lin_device_reg_settings);

        lin_base_settings.setOnClickListener(listener);
        lin_equipment_settings.setOnClickListener(listener);
        lin_rtk_settings.setOnClickListener(listener);
        lin_coordinate_settings.setOnClickListener(listener);
        lin_measure_value_settings.setOnClickListener(listener);
        lin_stakeout_settings.setOnClickListener(listener);
        lin_code_management.setOnClickListener(listener);
        lin_device_reg_settings.setOnClickListener(listener);
    }
    /**
     * init fragment func
     */
    @Override
    protected void setFunc()throws Exception {

    }

    /**
     * 메뉴 클릭 이벤트
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no case fall out of the switch silently, so adding a menu row needs both a
            // lookup in setView and a case here.
            switch (v.getId()) {
                /* 등록된 기준국 리스트 */
                case R.id.lin_base_settings: {
                    // Screen changes go through view_interface with a ConstantValue key and a null
                    // argument; the same pattern is used for RTK, coordinate, stakeout, code
                    // management and device registration.
                    view_interface.viewScreen(ConstantValue.BASE_SETTINGS, null);
                }
                break;
                /* 적용가능 장치 등록 */
                case R.id.lin_equipment_settings: {
                    // Equipment settings, like measure-value settings below, are opened through
                    // MoveDisplay with the host Activity rather than through view_interface.
                    MoveDisplay.moveEquipSetting(mActivity);
                }
                break;
                /* RTK 설정 */
                case R.id.lin_rtk_settings: {
                    view_interface.viewScreen(ConstantValue.RTK_SETTINGS, null);
                }
                break;
                /* 좌표계 설정 */
                case R.id.lin_coordinate_settings: {
                    view_interface.viewScreen(ConstantValue.COORDINATE_SETTINGS, null);
                }
                break;
                /* 측정값 설정 */
                case R.id.lin_measure_value_settings: {
                    MoveDisplay.moveMeasureValueSetting(mActivity);
                }
                break;


                /* 측설 설정 */
                case R.id.lin_stakeout_settings: {
                    view_interface.viewScreen(ConstantValue.STAKEOUT_SETTINGS, null);
                }
                break;
                /* 코드 관리 */
                case R.id.lin_code_management: {
                    view_interface.viewScreen(ConstantValue.CODE_MANAGEMENT, null);
                }
                break;
                /* 기기 등록 설정 */
                case R.id.lin_device_reg_settings: {
                    view_interface.viewScreen(ConstantValue.DEVICE_REG_SETTINGS, null);
                }
                break;
            }
        }
    };
}
