/*
 * Shows a dark menu dialog with four rows. Tapping a row asks the host ViewInterface to open the
 * matching achievement screen: measurement data, ground control point measurement data, stakeout
 * data or the achievement list. The dialog then closes.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

/**
 * 성과관리 하위메뉴 팝업창
 * 1. 측정자료
 * 2. 지상기준점 측정자료
 * 3. 도엽설치
 * 4. 측정성과 리스트
 */
public class AchievementSubMenuPopupDialog extends DialogFragment {


    TextView tv_title;
    private ViewInterface view_interface;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ViewInterface, or this cast throws ClassCastException.
        view_interface = (ViewInterface)activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);

        View view = activity.getLayoutInflater().inflate(R.layout.achievement_submenu_popupdialog, null);

        // setInit and setFunc are empty, so setView, which wires the four rows to the shared
        // listener, does all the setup.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.setView(view);

        return alert.create();
    }

    public void onResume(){
        super.onResume();
    }

    public void onPause(){
        super.onPause();
    }

    public void onDestroyView(){
        super.onDestroyView();
    }

    private void setInit() throws Exception{

    }

    private void setView(View view) throws Exception{

        view.findViewById(R.id.lin_measure_data).setOnClickListener(listener);
        view.findViewById(R.id.lin_cross_measure_data).setOnClickListener(listener);
        view.findViewById(R.id.lin_stakeout_data).setOnClickListener(listener);
        view.findViewById(R.id.lin_measure_achievement_list).setOnClickListener(listener);

    }

    private void setFunc() throws Exception{


    }


    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each row opens its screen with a null argument.
            switch (v.getId()) {
                case R.id.lin_measure_data:


                    view_interface.viewScreen(ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW, null);


                    break;
                case R.id.lin_cross_measure_data:

                    view_interface.viewScreen(ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW, null);

                    break;
                case R.id.lin_stakeout_data:

                    view_interface.viewScreen(ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW, null);

                    break;
                case R.id.lin_measure_achievement_list:

                    view_interface.viewScreen(ConstantValue.ACHIEVEMENT_LIST, null);

                    break;
                default:

                    break;
            }

            // Runs after every click, including ids not handled above, so any tap closes the menu.
            getDialog().dismiss();

        }
    };
}
