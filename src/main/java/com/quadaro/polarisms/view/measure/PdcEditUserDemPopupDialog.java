/*
 * Shows one route point's DEM altitude, plus the modeling height for contour type 4, and lets the
 * user type a new altitude that is saved to a route file. setFlightRoute must be called before the
 * dialog is built, because setFunc reads mFlightRoute at mPos during onCreateDialog. On Edit,
 * editDem picks the file name and the route vector from the contour type read from PdcGlobal and
 * sets the new height on the point at mPos. actionSaveDemFile then writes the file through
 * PdcAsyncTask and, on success, registers the file and route in PdcGlobal, calls the listener and
 * closes the dialog.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Callable;

public class PdcEditUserDemPopupDialog extends DialogFragment {
    public static final String TAG = PdcEditUserDemPopupDialog.class.getName();

    /**
     * Both come from the hosting context in onAttach, so the host Activity must also implement
     * ViewInterface or the cast there throws ClassCastException.
     */
    private Activity mActivity;
    private ViewInterface view_interface;

    private Button btn_close = null, btn_edit = null;
    private TextView tv_title = null, tv_dem_alt_title = null, tv_dem_alt = null,
            tv_modeling_alt_title = null, tv_modeling_alt = null,
            tv_user_alt_title = null;
    private EditText et_user_alt = null;
    private LinearLayout lin_modeling = null;

    private workinfo mWorkInfo = null;
    private GLVPdcJobInfo mJobInfo = null;
    private int mPos = -1;
    private Vector<PdcPointInfo> mFlightRoute = null;
    /**
     * Altitude placed in the editable field when the dialog is built; editDem compares the parsed
     * input with it to detect "no change".
     */
    private double initDemValue = 0.0;
    private File mDemFile = null;
    // contour type: 3 = user DEM, 4 = modeling DEM
    private int mContourType = 0;

    // 리스너
    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }
    /**
     * Set by either setDialogListener or setListener, which both write this same field; it is
     * called only after a successful save.
     */
    protected DialogListener mDialogListener = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mActivity = (Activity) context;
        view_interface = (ViewInterface) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from mActivity, which is set in onAttach, so this relies on the fragment being
        // attached before the dialog is created.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.pdc_edit_user_dem_popupdialog, null);
        // setInit must run first because setView uses mContourType to show or hide the modeling
        // row, and setFunc needs the views setView finds. Any exception is only printed, so a
        // dialog is still returned.
        try {
            setInit();
            setView(view);
            setFunc();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        builder.setView(view);

        return builder.create();
    }

    /** onResume */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** onPause */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** onDestroyView */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setInit() throws Exception{
        mContourType = PdcGlobal.getContourType();
    }

    private void setView(View v) throws Exception {
        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(clickListener);
        btn_edit = v.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(clickListener);

        tv_title = v.findViewById(R.id.tv_title);
        tv_dem_alt_title = v.findViewById(R.id.tv_dem_alt_title);
        tv_dem_alt = v.findViewById(R.id.tv_dem_alt);
        lin_modeling = v.findViewById(R.id.lin_modeling);
        tv_modeling_alt_title = v.findViewById(R.id.tv_modeling_alt_title);
        tv_modeling_alt = v.findViewById(R.id.tv_modeling_alt);

        // The modeling row appears only for contour type 4; for other types its fields are still
        // filled in but stay hidden.
        if(mContourType == 4) lin_modeling.setVisibility(View.VISIBLE);
        else lin_modeling.setVisibility(View.GONE);

        tv_user_alt_title = v.findViewById(R.id.tv_user_alt_title);
        et_user_alt = v.findViewById(R.id.et_user_alt);
    }

    private void setFunc() throws Exception {
        tv_title.setText(R.string.pdc_dem_user_edit_title);
        tv_dem_alt_title.setText(R.string.pdc_dem_alt);
        tv_modeling_alt_title.setText(R.string.pdc_dem_modeling);
        tv_user_alt_title.setText(R.string.pdc_dem_use_edit);

        // These defaults are what is shown when a value cannot be read, for example when
        // mFlightRoute is null and the try block below fails.
        double ctHeight = 0.0;
        double userCtHeight = 0.0;
        double modelingHeight = 0.0;

        try {
            ctHeight = mFlightRoute.get(mPos).getCtHeight();

            if(mContourType == 3){
                mDemFile = PdcGlobal.contourFlightInfo.getUserFile();
                // The null and size checks keep mPos inside the user route; if either fails, the
                // editable value stays at 0.0 even though the DEM altitude is shown.
                if(PdcGlobal.contourFlightInfo.getUserRoute() != null && PdcGlobal.contourFlightInfo.getUserRoute().size() > mPos) {
                    userCtHeight = PdcGlobal.contourFlightInfo.getUserRoute().get(mPos).getCtHeight();
                }
            }else if(mContourType == 4){
                mDemFile = PdcGlobal.contourFlightInfo.getModelFile();
                if(PdcGlobal.contourFlightInfo.getModelRoute() != null && PdcGlobal.contourFlightInfo.getModelRoute().size() > mPos) {
                    // modeling shows the model height, the editable value starts from its ct height
                    modelingHeight = PdcGlobal.contourFlightInfo.getModelRoute().get(mPos).getHeight();
                    userCtHeight = PdcGlobal.contourFlightInfo.getModelRoute().get(mPos).getCtHeight();
                }
            }else{
                // For any other contour type the editable value starts from the flight route's own
                // ct height.
                userCtHeight = ctHeight;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // All three values are formatted with 3 decimal places, so 12.34567 is shown as the
        // formatted form of 12.346.
        String dem = Util.AppPointDecimalString(ctHeight, 3);
        String modeling = Util.AppPointDecimalString(modelingHeight, 3);
        String userDem = Util.AppPointDecimalString(userCtHeight, 3);
        tv_dem_alt.setText(dem);
        tv_modeling_alt.setText(modeling);
        et_user_alt.setText(userDem);

        initDemValue = userCtHeight;
    }

    /**
     * 해당 모델 DEM 비행경로 설정
     * @param workInfo
     * @param jobInfo
     * @param pos
     * @param flightRoute
     */
    public void setFlightRoute(workinfo workInfo, GLVPdcJobInfo jobInfo, int pos, Vector<PdcPointInfo> flightRoute){
        mWorkInfo = workInfo;
        mJobInfo = jobInfo;
        mPos = pos;
        mFlightRoute = flightRoute;
    }

    /**
     * 사용자 DEM 편집
     */
    private void editDem(){
        String editDem = et_user_alt.getText().toString();
        // The field text is parsed here; the comparison below is an exact double equality with the
        // value put in the field.
        double editHegight = Util.convertStrToDouble(editDem);
        if(initDemValue == editHegight) {
            Util.showToast(R.string.pdc_dem_no_edit);
            return;
        }

        // Wraps the user-defined postfix resource in parentheses; with a postfix string P this
        // gives "(P)".
        String postfix = "(" + ConstantValueBase.getString(R.string.pdc_contour_user_defined_postfix) + ")";
        File file = null;
        String path = "";
        String fileName = "";
        if(mContourType == 3) {
            if(mDemFile == null) {
                Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
                return;
            }
            path = Util.getPath(mDemFile.getAbsolutePath());
            String name = Util.getFileNameNoExt(mDemFile.getName());
            String ext = Util.getExtension(mDemFile.getName());
            // Adds the postfix only once, so repeated edits overwrite the same file: "route.csv"
            // becomes "route(P).csv", and "route(P).csv" stays "route(P).csv".
            if(name.contains(postfix)) fileName = name + "." + ext;
            else fileName = name + postfix + "." + ext;
        }else if(mContourType == 4) {
            if(mDemFile == null) {
                Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
                return;
            }
            // For type 4 the edited route is written back to the model file's own path and name,
            // with no postfix.
            path = Util.getPath(mDemFile.getAbsolutePath());
            fileName = mDemFile.getName();
        }
        else{
            path = PdcGlobal.getDesignPathRoot(mWorkInfo, mJobInfo);
            if (path == null) {
                Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
                return;
            }
            // Other contour types save a new CSV under the design root, named from the flight
            // name, the route DEM postfix resource and the user postfix.
            fileName = mJobInfo.getFlightName() + "_" + ConstantValueBase.getString(R.string.pdc_achieve_postfix_route_dem) + postfix + ".csv";
        }
        file = new File(path, fileName);

        Vector<PdcPointInfo> fileRoute = null;
        // For types 3 and 4 the vector edited below is the one returned by PdcGlobal; for other
        // types a new vector is built from clone() of each flight route point, so the edit goes to
        // those clones.
        if(mContourType == 3)
            fileRoute = PdcGlobal.contourFlightInfo.getUserRoute();
        else if(mContourType == 4)
            fileRoute = PdcGlobal.contourFlightInfo.getModelRoute();
        else{
            fileRoute = new Vector<>();
            for(int i=0;i<mFlightRoute.size();i++)
                fileRoute.add(mFlightRoute.get(i).clone());
        }
        // If mPos is outside the route, no point is changed, but the route is still saved.
        if(fileRoute != null && mPos >= 0 && mPos < fileRoute.size()) fileRoute.get(mPos).setCtHeight(editHegight);

        final Vector<PdcPointInfo> flightRoute = fileRoute;
        final File f = file;
        if(fileRoute != null)
            actionSaveDemFile(f, flightRoute);
        else
            Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
    }

    /**
     * PdcAsyncTask receives a Callable that writes the file and a listener for its boolean result;
     * the progress dialog is shown right after execute() and dismissed in the listener on both
     * success and failure.
     */
    private void actionSaveDemFile(File file, Vector<PdcPointInfo> flightRoute){
        try {
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, file, flightRoute);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean isSuccess) {
                    if(isSuccess){
                        // Type 4 is registered as a modeling DEM; every other type, including
                        // types other than 3, is registered as a user DEM with type 3.
                        if(mContourType == 4)
                            PdcGlobal.setModelingDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), file, flightRoute, 4);
                        else
                            PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), file, flightRoute, 3);
                        // The listener is called before the dialog closes, so the caller can
                        // refresh while the fragment still exists.
                        if(mDialogListener != null) mDialogListener.dialogListener();
                        closeDialog();
                    }
                    else Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
                    view_interface.dismissProgressDialog();
                }
            }).execute();
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));
        }catch (Exception e){
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
        }
    }

    /**
     * Shared by both buttons and told apart by view id; clicks from any other view fall through
     * and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_close:
                    closeDialog();
                    break;
                case R.id.btn_edit:
                    editDem();
                    break;
            }
        }
    };

    public void setListener(DialogListener dialogListener){
        this.mDialogListener = dialogListener;
    }
    public interface DialogListener {
        void dialogListener();
    }

    /**
     * DialogFragment 닫기
     */
    private void closeDialog() {
        // getDialog() is null before the dialog is created or after it is gone, so the check keeps
        // dismiss from failing then.
        if(getDialog() != null) getDialog().dismiss();
    }
}
