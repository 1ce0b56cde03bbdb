/*
 * Shows a read-only detail popup for one vertical-plan point, filled from one of two sources
 * chosen by the "data_type" argument. When that argument is present, the dialog shows a left or
 * right cross guide point from "x" and "y" arguments. When it is absent, it looks up the measure
 * point at index "pos" in the current work's survey-design result list. onCreateDialog runs
 * setInit, setView and setFunc in that order, so the application and the views are ready before
 * any field is filled. The close button dismisses the dialog and reports RESULT_OK to the target
 * fragment, but only in the result-list case.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.polarisms.R;

public class ViewVerticalPlanDetailtPopupDialog extends DialogFragment {
    final static String TAG = "ViewVerticalPlanDetailtPopupDialog";
    SmartMGApplication app = null;
    magnetLibMain lib_main = null;
    surveydesignoperation survey_design_operation = null;
    /**
     * Hidden for cross guide points, since those carry no left and right coordinates.
     */
    measurepoint receiveMeasure_point = null;
    LinearLayout lin_cross_left_right_info = null;

    TextView tv_popup_title = null;
    EditText et_ip = null;
    EditText et_station_name = null;
    EditText et_broken = null;
    EditText et_x = null;
    EditText et_y = null;
    EditText et_z = null;
    EditText et_lx = null;
    EditText et_ly = null;
    EditText et_rx = null;
    EditText et_ry = null;
    Button btn_close = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent because AlertDialog.Builder.setView attaches it to
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.view_vertical_plan_detail_popup_dialog, null);

        // Any exception in these three steps is only printed, so a dialog is still returned with
        // whatever fields were filled before the failure.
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

    private void setInit() throws Exception {
        app = (SmartMGApplication) this.getActivity().getApplicationContext();
        lib_main = ((SmartMGApplication)getActivity().getApplication()).getMagnet_libmain();
    }

    private void setView(View view) throws Exception {
        tv_popup_title = (TextView) view.findViewById(R.id.tv_popup_title);
        et_ip = (EditText) view.findViewById(R.id.et_ip);
        et_station_name = (EditText) view.findViewById(R.id.et_station_name);
        et_broken = (EditText) view.findViewById(R.id.et_broken);
        et_x = (EditText) view.findViewById(R.id.et_x);
        et_y = (EditText) view.findViewById(R.id.et_y);
        et_z = (EditText) view.findViewById(R.id.et_z);
        et_lx = (EditText) view.findViewById(R.id.et_lx);
        et_ly = (EditText) view.findViewById(R.id.et_ly);
        et_rx = (EditText) view.findViewById(R.id.et_rx);
        et_ry = (EditText) view.findViewById(R.id.et_ry);
        lin_cross_left_right_info = (LinearLayout) view.findViewById(R.id.lin_cross_left_right_info);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(listener);
    }

    private void setFunc() throws Exception {
        // A non-null "data_type" selects the cross guide path; if the argument is null or absent,
        // the point comes from the result list and needs a valid "pos".
        if(getArguments().getString("data_type")!=null){
            // 조서쪽이면
            setCrossGuidePointInfo();
        } else {
            // 평면선형
            getPointInfo();
        }
    }

    /**
     * OnSingleClickListener is the base class, so clicks go through onSingleClick rather than
     * onClick.
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_close) {
                getDialog().dismiss();
                // data_type 이 있으면 close 처리 값을 전달하지 않는다.
                if(!(getArguments().getString("data_type")==null)){
                    // In cross guide mode the dialog closes without calling back the target
                    // fragment.
                    return;
                }
                Intent intent = new Intent();
                // The target fragment gets an empty Intent, so it learns only that the dialog
                // closed with RESULT_OK, through its own request code.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }
    };

    private void setCrossGuidePointInfo() throws Exception{ // 조서쪽 정보 셋팅
        String side_num=getArguments().getString("data_type");
        double x=getArguments().getDouble("x");
        double y=getArguments().getDouble("y");
        // Only the exact string "1233" shows the left label; any other non-null value shows the
        // right label.
        if(side_num.equals("1233")){
            et_station_name.setText(R.string.left);
        } else {
            et_station_name.setText(R.string.right);
        }
        et_x.setText(String.valueOf(x));
        et_y.setText(String.valueOf(y));
        // A cross guide point has no height argument, so Z is always shown as 0.0.
        et_z.setText(String.valueOf(0.0));
        lin_cross_left_right_info.setVisibility(View.GONE);
    }

    private void getPointInfo() throws Exception{
        int pos = getArguments().getInt("pos");
        // pos must be a valid index into the current work's result list, or elementAt throws and
        // the fields stay empty.
        measurepoint mp = (measurepoint) app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList().elementAt(pos);
        this.et_ip.setText(mp.getMeasurePointIpKind());
        String pointName=mp.getMeasurePointName();
        // The station name gets a sign prefix: "-12" becomes "stn-12", and "12" becomes "stn+12".
        if(pointName.startsWith("-")) pointName="stn-"+pointName.substring(1);
        else pointName="stn+"+pointName;
        et_station_name.setText(pointName);
        et_broken.setText(mp.getMeasurePointSecondName());
        et_x.setText(String.valueOf(mp.getX()));
        et_y.setText(String.valueOf(mp.getY()));
        et_z.setText(String.valueOf(mp.getZ()));
        et_lx.setText(String.valueOf(mp.getMpLEFTX()));
        et_ly.setText(String.valueOf(mp.getMpLEFTY()));
        et_rx.setText(String.valueOf(mp.getMpRIGHTX()));
        et_ry.setText(String.valueOf(mp.getMpRIGHTY()));
    }
}
