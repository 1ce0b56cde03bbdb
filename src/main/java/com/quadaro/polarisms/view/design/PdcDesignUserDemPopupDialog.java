/*
 * Presents a dialog that can save the current flight design route to a CSV file and lets the user
 * pick a user DEM file for that route. The host calls setFlightInfo before the buttons are used,
 * because saving, browsing and reading all rely on the work and job info it stores. Saving and
 * reading run through PdcAsyncTask while the host's progress dialog is shown. A chosen file comes
 * back through onActivityResult and is read in the background. If its point count matches the
 * design route, it is registered in PdcGlobal. Destroying the dialog's view notifies the
 * DialogListener.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Callable;

public class PdcDesignUserDemPopupDialog extends DialogFragment
{
    public static final String TAG = PdcDesignUserDemPopupDialog.class.getName();

    private Activity mActivity = null;
    /**
     * Host activity seen as ViewInterface. It owns the progress dialog shown while background work
     * runs.
     */
    protected ViewInterface view_interface = null;

    private ImageButton ibtn_save_flight_design = null;
    private ImageButton ibtn_dem_user_file_select = null;
    //Analysis Modeling(개발 대기)
    private ImageButton ibtn_analysis_modeling = null;
    private Button btn_close = null;
    private TextView tv_dem_user_file_path = null;

    private workinfo mWorkInfo = null;
    private GLVPdcJobInfo mJobInfo = null;

    /**
     * Design route taken from the job. Its size is the point count a user file must match in
     * readUserFile.
     */
    private Vector<PdcPointInfo> mFlightDesign = null;
    /**
     * File written by the last save. It is copied into mUserFile only when the save succeeds.
     */
    private File mFileFlightDesign = null;

    /**
     * Current user file, either picked or saved. The file explorer starts from its path on the
     * next browse.
     */
    private File mUserFile = null;

    protected DialogListener mDialogListener = null;
    /**
     * Sets the same field as setListener, so either method registers the dismissal callback.
     */
    public void setDialogListener(DialogListener l){mDialogListener = l;}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be both an Activity and a ViewInterface, otherwise these casts
        // throw ClassCastException.
        mActivity = (Activity)context;
        view_interface = (ViewInterface) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder d = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater i = mActivity.getLayoutInflater();
        View view = i.inflate(R.layout.pdc_design_user_dem_popupdialog, null);

        // Setup errors are only logged, so a dialog is still returned even if a view lookup
        // failed.
        try {
            setInit();
            setView(view);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        d.setView(view);

        return d.create();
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
        // Runs whenever the dialog's view is destroyed, so the callback fires on the close button
        // and on any other dismissal alike.
        if(mDialogListener != null) mDialogListener.dialogListener();
    }

    private void setInit() throws Exception {

    }

    private void setView(View view) throws Exception {

        ibtn_save_flight_design = view.findViewById(R.id.ibtn_save_flight_design);
        ibtn_dem_user_file_select = view.findViewById(R.id.ibtn_dem_user_file_select);
        ibtn_analysis_modeling = view.findViewById(R.id.ibtn_analysis_modeling);
        ibtn_save_flight_design.setOnClickListener(clickListener);
        ibtn_dem_user_file_select.setOnClickListener(clickListener);
        ibtn_analysis_modeling.setOnClickListener(clickListener);

        btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(clickListener);

        tv_dem_user_file_path = view.findViewById(R.id.tv_dem_user_file_path);
        tv_dem_user_file_path.setMovementMethod(new ScrollingMovementMethod());
    }

    private void setFunc() throws Exception {

        // Seeds mUserFile from PdcGlobal.contourFlightInfo and shows its simplified path. With no
        // info or no file, the path text is blank.
        if (PdcGlobal.contourFlightInfo == null) {
            mUserFile = null;
            tv_dem_user_file_path.setText("");

        } else {
            mUserFile = PdcGlobal.contourFlightInfo.getUserFile();
            String filePath = "";
            if (mUserFile != null) {
                filePath = mUserFile.getAbsolutePath();
            }
            tv_dem_user_file_path.setText(Util.simplifyPath(filePath));
        }
    }

    /**
     * Flight 설계파일이 선정되었을때 작업정보 설정
     * @param workInfo 작업정보
     * @param flightInfo Flight 정보
     */
    public void setFlightInfo(workinfo workInfo, GLVPdcJobInfo flightInfo) {
        mWorkInfo = workInfo;
        mJobInfo = flightInfo;

        // A null job leaves mFlightDesign null, which reqSaveFlightFile treats the same as an
        // empty route.
        mFlightDesign = mJobInfo == null ? null : mJobInfo.getFlightRoute();
    }

    private void reqSaveFlightFile() {

        // An empty or missing route gets a toast instead of the confirmation dialog.
        if (mFlightDesign == null || mFlightDesign.size() <= 0) {
            Util.showToast(mActivity, R.string.pdc_no_flight_route);

        } else {
            String fpath = ConstantValueBase.getString(R.string.save_path) + " : " + AppPath.viewFlightDesignDataPath;
            String popupMsg = ConstantValueBase.getString(R.string.pdc_dem_user_save_flight_design_to_file) + "\n- " + fpath;

            // The confirmation is not cancelable, so it can only be left through its buttons, and
            // only Confirm starts the save.
            AlertDialog.Builder adg = new AlertDialog.Builder(mActivity);
            adg.setTitle(R.string.notification)
                    .setMessage(popupMsg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionSaveFlightFile();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            adg.create().show();
        }
    }

    private void actionSaveFlightFile() {

        try {
            PdcAsyncTask asyncTask = new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // A null design root makes the task report failure without writing anything.
                    String flightDesignPath = PdcGlobal.getDesignPathRoot(mWorkInfo, mJobInfo);
                    if (flightDesignPath == null) {
                        return false;
                    }
                    // The file name is the flight name, an underscore, the route-design postfix
                    // and .csv, passed through Util.createFilePathNoDuplicate under the design
                    // root.
                    String path = Util.createFilePathNoDuplicate(flightDesignPath, mJobInfo.getFlightName() + "_" + ConstantValuePdc.FILE_POSTFIX_ROUTE_DESIGN + ".csv");
                    mFileFlightDesign = new File(path);
                    return Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, mFileFlightDesign, mFlightDesign);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean isResult) {

                    if (isResult) {
                        Util.showToast(mActivity, R.string.pdc_dem_user_success_to_save_flight_design_to_file);
                        // The saved file becomes the current user file, so the next browse starts
                        // from its path.
                        mUserFile = mFileFlightDesign;

                    } else {
                        Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
                    }

                    view_interface.dismissProgressDialog();

                }
            });
            asyncTask.execute();

            // The progress dialog is shown right after execute and dismissed in getResult on both
            // success and failure.
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));

        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_save_flight_design_to_file);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            
            // Routes each button to its action: save asks for confirmation, select opens the file
            // explorer, and close dismisses the dialog.
            switch (view.getId()) {
                case R.id.ibtn_save_flight_design:

                    reqSaveFlightFile();
                    break;

                case R.id.ibtn_dem_user_file_select:

                    openFileExplorer();
                    break;

                case R.id.ibtn_analysis_modeling:
                    // Analysis modeling only shows a support-later popup.
                    Util.showPopupSupportLater(mActivity);
                    break;

                case R.id.btn_close:
                    // 닫기 버튼 지정
                    getDialog().dismiss();
                    break;
                
                default:
                    break;
            }
        }
    };

    private void openFileExplorer() {

        try {
            String user_file = "";
            if (mUserFile == null) {
                // With no user file yet, browsing starts at the job's design root. Otherwise it
                // starts at the path Util.getPath derives from the current file.
                user_file = PdcGlobal.getDesignPathRoot(mWorkInfo, mJobInfo);

            } else {
                user_file = Util.getPath(mUserFile.getAbsolutePath());
            }

            Intent i = new Intent(mActivity, FileExplorer.class);
            i.putExtra("base_path", user_file);
            i.putExtra("work_type", globalmain.g_onoffline_flag);
            i.putExtra("select_type", 10);
            i.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
            // Request code 1000 must match the check in onActivityResult, or the chosen file is
            // ignored.
            startActivityForResult(i, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The explorer returns the chosen path under the GetPath extra. A null or empty value
            // only produces a toast.
            String path = data.getStringExtra("GetPath");
            if (path != null && !"".equals(path)) {
                // mUserFile is replaced before the existence check, so a rejected path still
                // becomes the starting point of the next browse.
                mUserFile = new File(path);
                if (!mUserFile.exists() || mUserFile.isDirectory()) {
                    Util.showToast(mActivity, R.string.cannot_open_file);
                    return;
                }

                readUserFile(mUserFile);

            } else {
                Util.showToast(mActivity, R.string.cannot_open_file);
            }
        }
    }

    private void readUserFile(final File userFile) {

        try {
            PdcAsyncTask asyncTask = new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Vector<PdcPointInfo> list = Util.readUserFile(userFile);

                    // A file is accepted only when it yields exactly as many points as the design
                    // route, so 120 design points need 120 read points. Otherwise the PdcGlobal
                    // entry for this work and job is set to a null file, a null list and 0.
                    if (list == null || mFlightDesign.size() != list.size()) {
                        PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
                        return false;
                    }

                    // On a match, the file and its point list are stored for this work index and
                    // job index with the value 3.
                    PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), userFile, list, 3);
                    return true;
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean isResult) {

                    // Success shows the file's simplified path. Failure blanks the path text,
                    // matching the cleared PdcGlobal entry.
                    if (isResult) {
                        Util.showToast(mActivity, R.string.pdc_dem_user_success_to_open_file);
                        tv_dem_user_file_path.setText(Util.simplifyPath(userFile.getAbsolutePath()));

                    } else {
                        Util.showToast(mActivity, R.string.pdc_dem_user_invalid_file);
                        tv_dem_user_file_path.setText("");
                    }

                    view_interface.dismissProgressDialog();
                }
            });
            asyncTask.execute();

            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));

        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_open_file);
            tv_dem_user_file_path.setText("");

            // A failure to start the task also resets the PdcGlobal entry, just like an invalid
            // file.
            PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
        }
    }

    public void setListener(DialogListener listener){
        mDialogListener = listener;
    }

    //This is callback from this class
    public interface DialogListener {

        /**
         * callback call when dismiss
         */
        void dialogListener();
    }
}
