/*
 * Saves either the flight route or the flight range (the domain boundary) to a CSV or KML file.
 * The caller must call setFlightInfo before showing the dialog, because setFunc reads mJobInfo for
 * the default file name. The save folder and format are kept in the inherited preferences, and the
 * folder can be changed through a file explorer activity whose result returns in onActivityResult.
 * A save request is checked by reqSaveFlightFile and confirmed by the user. actionSaveFlightFile
 * then runs it in a PdcAsyncTask behind a progress dialog, and the popup closes only when the save
 * succeeds.
 */
package com.quadaro.polarisms.view.design.popup;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.kmlwriter.KmlWriter;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

public class PdcFlightRouteFileSavePopupDialog extends TSBaseDialogFragment {
    public static final String TAG = PdcFlightRouteFileSavePopupDialog.class.getName();

    private TextView tv_title = null;
    private RadioGroup radio_group = null;
    private ImageButton iv_select_path = null;
    private TextView tv_file_path = null;
    private EditText et_file_name = null;
    private Button btn_cancel = null;
    private Button btn_save = null;

    /**
     * Current save folder, set from the stored path (or AppPath.PdcDesignPath) in setInit and
     * replaced only by a valid folder from the explorer.
     */
    private File mPath = null;
    private String mInitPath = AppPath.PdcDesignPath;
    private workinfo mWorkInfo = null;
    private GLVPdcJobInfo mJobInfo = null;
    private PdcFlightDomain mFlightDomain = null;
    private Vector<PdcPointInfo> mFlightDesign = null;
    /**
     * True saves the route, false saves the range; it selects the title, the default file name,
     * the data check and the data written.
     */
    private boolean mRouteFlag = true;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.iv_select_path:
                    // mPath is set in setInit, so it is non-null once setup has run.
                    actionSelectPath(mPath.getAbsolutePath());
                    break;
                case R.id.btn_save:
                    reqSaveFlightFile();
                    break;
                case R.id.btn_cancel:
                default:
                    closePopup();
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
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pdc_flight_route_file_save_dialog,null);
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
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        setCancelable(true);

        // The stored path is not checked for existence here; only folders picked in the explorer
        // are checked.
        mPath = new File(getSavePath());
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_title = view.findViewById(R.id.tv_title);
        radio_group = view.findViewById(R.id.radio_group);
        iv_select_path = view.findViewById(R.id.iv_select_path);
        iv_select_path.setOnClickListener(clickListener);
        tv_file_path = view.findViewById(R.id.tv_file_path);
        tv_file_path.setMovementMethod(new ScrollingMovementMethod());
        et_file_name = view.findViewById(R.id.et_file_name);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(clickListener);
        btn_save = view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(clickListener);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // 저장된 정보 읽어와서 반영.
        tv_title.setText(mRouteFlag ? R.string.pdc_save_flight_route_title : R.string.pdc_save_flight_range_title);
        // 1 means KML; any other stored value, including the default 0, selects CSV.
        int nFormatType = pref.getInt("PDC_ROUTE_SAVE_FORMAT", 0);
        int nID = nFormatType != 1 ? R.id.rbtn_csv : R.id.rbtn_kml;
        radio_group.check(nID);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setViewSaveFormat(checkedId);
            }
        });

        tv_file_path.setText(Util.simplifyPath(mPath.getAbsolutePath()));
        // mJobInfo is null unless setFlightInfo was called first; the exception that would follow
        // is caught and printed by onCreateDialog, leaving the title set but no hint.
        String strDefFileName = mJobInfo.getFlightName() + "_";
        if(mRouteFlag) {
            strDefFileName += ConstantValuePdc.FILE_POSTFIX_SAVE_ROUTE;
        }
        else {
            strDefFileName += ConstantValuePdc.FILE_POSTFIX_SAVE_RANGE;
        }
        // The hint doubles as the file name used when the user leaves the name field empty.
        et_file_name.setHint(strDefFileName);
    }

    private void setViewSaveFormat(int nId){
        // Uses the same encoding setFunc reads: the KML button gives 1, any other id gives 0.
        int nFormatType = nId == R.id.rbtn_kml ? 1 : 0;
        edit.putInt("PDC_ROUTE_SAVE_FORMAT", nFormatType);
        edit.commit();
    }

    private String getSavePath(){
        return pref.getString("PDC_ROUTE_SAVE_PATH", mInitPath);
    }

    private void savePath(File path){
        if(path != null) {
            edit.putString("PDC_ROUTE_SAVE_PATH", path.getAbsolutePath());
            edit.commit();
        }
    }

    private void actionSelectPath(String strBasePath) {
        Intent intent_filexp = new Intent(mActivity, FileExplorer2.class);
        intent_filexp.putExtra("init_path", mInitPath);
        intent_filexp.putExtra("base_path", strBasePath);
        // The request code 1000 is not checked when the result comes back in onActivityResult.
        intent_filexp.putExtra("work_type", globalmain.g_onoffline_flag);
        intent_filexp.putExtra("type", 3010);
        //폴더 생성 권한과 관련해서, 최상위 폴더 앱명을 전달하고, 하위로 내려가면서 생성 가능하도록 조치
        intent_filexp.putExtra("root_path", AppPath.RootPath+File.separator+AppPath.PathAppName);
        startActivityForResult(intent_filexp, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) { //activity result OK
            String strPath = data.getStringExtra("GetPath");
            if(strPath != null && !"".equals(strPath)) {
                File newPath = new File(strPath);
                // Only an existing directory is accepted; it is shown, used for this save and
                // stored for the next dialog.
                if(newPath.exists() && newPath.isDirectory()){
                    mPath = newPath;
                    tv_file_path.setText(Util.simplifyPath(newPath.getAbsolutePath()));
                    savePath(mPath);
                }else{
                    Util.showToast(mActivity, R.string.pdc_save_invalid_path);
                }
            } else {
                Util.showToast(mActivity, R.string.pdc_save_invalid_path);
            }
        }
    }

    public void setFlightInfo(workinfo info, GLVPdcJobInfo jobInfo, PdcFlightDomain flightDomain, boolean bRouteFlag){
        mWorkInfo = info;
        mJobInfo = jobInfo;
        mFlightDomain = flightDomain;
        // The route vector is fetched here once and written at save time, while the range points
        // are read from mFlightDomain only when saving.
        mFlightDesign = flightDomain == null ? null : flightDomain.getFlightRoute();
        mRouteFlag = bRouteFlag;
    }

    private File getSaveFile(){
        try {
            String strBasePath = mPath.getAbsolutePath();
            String strFileName = et_file_name.getText().toString().trim();
            // An empty or whitespace-only name falls back to the hint; for example, flight "F1" in
            // route mode with KML checked gives "F1_" plus the route postfix plus ".kml".
            if("".equals(strFileName)){
                strFileName = et_file_name.getHint().toString();
            }
            // The extension follows the radio button checked now, not the stored preference.
            strFileName += radio_group.getCheckedRadioButtonId() != R.id.rbtn_kml ? ".csv" : ".kml";
            // The folder and name go to Util.createFilePathNoDuplicate, which returns the full
            // path used for the file.
            String strFullName = Util.createFilePathNoDuplicate(strBasePath, strFileName);
            return new File(strFullName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void reqSaveFlightFile() {

        if(mRouteFlag){
            // The check reads the route from mFlightDomain again, but the data written is
            // mFlightDesign captured in setFlightInfo.
            if(mFlightDomain == null || mFlightDomain.getFlightRoute() == null || mFlightDomain.getFlightRoute().size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_no_flight_route);
                return;
            }
        }
        else{
            if(mFlightDomain == null || mFlightDomain.getDomainTM() == null || mFlightDomain.getDomainTM().size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_no_flight_range);
                return;
            }
        }
        File saveFile = getSaveFile();
        // getSaveFile returns null only when building the name or path threw an exception.
        if(saveFile == null) {
            Util.showToast(mActivity, R.string.pdc_error_set_storage);
            return;
        }
        String strMsg = ConstantValueBase.getString(R.string.pdc_save_flight_design_to_file) + "\n - " + ConstantValueBase.getString(R.string.file_name) + " : " + saveFile.getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder
                .setTitle(R.string.notification)
                .setMessage(strMsg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The file name was fixed when the confirmation opened, so edits made
                        // after that do not change it.
                        actionSaveFlightFile(saveFile);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void actionSaveFlightFile(final File saveFile){
        try {
            // The Callable builds the point list and writes the file, and getResult receives its
            // boolean.
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Vector<PdcPointInfo> vSaveVector;
                    if (mRouteFlag) {
                        vSaveVector = mFlightDesign;
                    } else {
                        // All range points share one timestamp taken when the save starts.
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
                        Date date = new Date(System.currentTimeMillis());
                        String strDate = sd.format(date);

                        vSaveVector = new Vector<>();

                        Vector<PdcLocation3D> vDomainTm = mFlightDomain.getDomainTM();
                        if (vDomainTm != null) {
                            for (int i = 0; i < vDomainTm.size(); i++) {

                                PdcPointInfo point = new PdcPointInfo();

                                // Each boundary vertex becomes a point with flight index -1, kind
                                // DOMAIN and height 0.
                                point.setFlight_idx(-1);
                                point.setKind(ConstantValuePdc.FlightPointKind.DOMAIN);

                                PdcLocation3D tmPoint = new PdcLocation3D();
                                tmPoint.setX(vDomainTm.get(i).getX());
                                tmPoint.setY(vDomainTm.get(i).getY());
                                // Z is set to 0 before conversion, so only X and Y affect the
                                // latitude and longitude.
                                tmPoint.setZ(0.0);

                                measurepoint mp = Util.convertTmToLatLon(mActivity, tmPoint);
                                point.setLat(mp.getOriginLatO());
                                point.setLon(mp.getOriginLonO());
                                point.setHeight(0d);
                                point.setReg_date(strDate);

                                vSaveVector.add(point);
                            }
                        }
                    }
                    boolean result;
                    // The format is taken from the radio button when the save runs; anything other
                    // than KML is written as CSV by Util.createFlightRouteFile.
                    if (radio_group.getCheckedRadioButtonId() != R.id.rbtn_kml) {//CSV
                        result = Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, saveFile, vSaveVector);
                    } else {//KML
                        result = saveFlightRouteToKml(saveFile, vSaveVector);
                    }
                    return result;
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean result) {
                    // The progress dialog is dismissed first; on failure the popup stays open so
                    // the user can try again.
                    view_interface.dismissProgressDialog();
                    if (result) {
                        Util.showToast(mActivity, R.string.pdc_success_to_save_flight_design_to_file);
                        closePopup();
                    } else {
                        Util.showToast(mActivity, R.string.pdc_fail_to_save_flight_design_to_file);
                    }
                }
            }).execute();

            // The progress dialog is shown after execute() is called, not before.
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));

        }catch (Exception e){
            // Only exceptions thrown while starting the task reach this point; they are reported
            // as a failed save.
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_fail_to_save_flight_design_to_file);
        }
    }

    private boolean saveFlightRouteToKml(File saveFile, Vector<PdcPointInfo> vSaveVector){
        try {
            KmlWriter kmlWriter = new KmlWriter();
            String strPath = saveFile.getAbsolutePath();
            kmlWriter.saveToFileWithFlightRoute(strPath, vSaveVector);
            // Success requires Util.fileCheck to pass on the written path, which then gets a media
            // scan; any exception returns false.
            if(Util.fileCheck(strPath)) {
                MediaScanner.newInstance().mediaScanning(mActivity, strPath);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
