/*
 * Shows a dialog for choosing which measurement categories (field work, stakeout, ground control
 * point crossings) to export as raw .sdc files, and which geoid to save them with. Each checkbox
 * state is written to shared preferences as soon as it is clicked. On Save, result_count is set to
 * the number of checked boxes. Each category is then saved at once if its data is already loaded
 * into the current work info; otherwise a list request goes to the matching library operation, and
 * ariseGenEvent calls saveRawData when the reply arrives. Each saveRawData call decrements
 * result_count, and the dialog closes when it reaches zero.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.survey;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Vector;

/**
 * 원시데이터 저장 팝업창
 */
public class AchievementSaveRawDataPopupDialog extends DialogFragment implements magnetListner {

    /**
     * Used as the log tag in ariseGenEvent.
     */
    final static String TAG = AchievementSaveRawDataPopupDialog.class.getSimpleName(); 

    private Activity mActivity;
    SharedPreferences pref = null;
    SharedPreferences.Editor edit = null;

    /**
     * Set in onAttach by casting the host, so the host activity must implement ViewInterface or
     * attaching throws ClassCastException.
     */
    private ViewInterface view_interface;

    CheckBox cb_measurement, cb_cross_measurement, cb_stakeout_measurement;
    TextView tv_save_path = null;
    
    private SmartMGApplication app;
    /**
     * The four operation objects are created in setInit with this dialog as their event listener,
     * so every list reply comes back through ariseGenEvent.
     */
    currentoperation current_operation = null;
    surveyoperation survey_operation = null;
    crossoperation cross_operation = null;
    stakeoutoperation stake_operation = null;

    boolean cross_flag = false;
    /**
     * Counts successful ground control point cross-list replies. It is reset in reqCrossListAll
     * and compared against the survey list size before saving.
     */
    int survey_point_count = 0;
    
	/**
	 * Set on each Save click and decremented once per saveRawData call. For example, with all
	 * three boxes checked it starts at 3, and only the third save shows the completion toast and
	 * dismisses.
	 */
	int result_count = 0;		// 참인 경우의 갯수 세기 위해...

    private Spinner spinner_geoid = null;
    private ArrayAdapter<CharSequence> adapter_geoid = null;
    /**
     * Stays -1 if the work's geoid was never read in setView; saveRawData treats -1 as "do not
     * convert".
     */
    private int curGeoidIdx = -1;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity)context;
        view_interface = (ViewInterface)context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);

        View view = activity.getLayoutInflater().inflate(R.layout.achievement_save_raw_data_popupdialog, null);

        // setInit must run first because setView reads app and setFunc reads pref. Any exception
        // is only printed, and the dialog is still built from whatever was set up.
        try {
            setInit();		// 우선 실행...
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

    /**
     * Preference 설정 및 통신용 객체 생성
     * @throws Exception
     */
    private void setInit() throws Exception{

        app = (SmartMGApplication) getActivity().getApplication();

        //기본 preference
        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();

        view_interface.setAutoReCreateDialog(0);
        

        //local library 통신 용 class 생성
        current_operation = new currentoperation(this.app.getMagnet_libmain());
        current_operation.setEventListener(this);

        survey_operation = new surveyoperation(this.app.getMagnet_libmain());
        survey_operation.setEventListener(this);

        cross_operation = new crossoperation(this.app.getMagnet_libmain());
        cross_operation.setEventListener(this);

        stake_operation = new stakeoutoperation(this.app.getMagnet_libmain());
        stake_operation.setEventListener(this);

    }

    private void setView(View view) throws Exception{

        cb_measurement = (CheckBox) view.findViewById(R.id.cb_measurement);
        cb_cross_measurement = (CheckBox) view.findViewById(R.id.cb_cross_measurement);
        cb_stakeout_measurement = (CheckBox) view.findViewById(R.id.cb_stakeout_measurement);
        tv_save_path = (TextView) view.findViewById(R.id.tv_save_path);

        cb_measurement.setOnClickListener(listener);
        cb_cross_measurement.setOnClickListener(listener);
        cb_stakeout_measurement.setOnClickListener(listener);

        view.findViewById(R.id.btn_file_save).setOnClickListener(listener);
        view.findViewById(R.id.btn_file_cancel).setOnClickListener(listener);

        /// Spinner
        adapter_geoid = ArrayAdapter.createFromResource(mActivity, R.array.geoid, R.layout.spinner_custom_item);
        adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_geoid = (Spinner) view.findViewById(R.id.spinner_geoid);
        spinner_geoid.setAdapter(adapter_geoid);

        // Converts the work's geoid code to its display string and finds its position. If
        // getPosition returns -1, the value is out of range, or any lookup throws, step stays 0
        // and the first entry is selected.
        int step = 0;
        try {
            curGeoidIdx = app.getCurrentWorkInfo().workCoord.workGeoid;
            step = adapter_geoid.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", curGeoidIdx));
            if (step < 0 || step >= adapter_geoid.getCount()) {
                step = 0;
            }
        } catch (Exception e) {e.printStackTrace();}
        // Passing false selects the entry without animation.
        spinner_geoid.setSelection(step,false);
    }

    private void setFunc() throws Exception{

        // Stakeout defaults to checked when no preference exists yet; the other two default to
        // unchecked.
        cb_measurement.setChecked(pref.getBoolean("ACHIEVE_SAVE_RAW_CURRENT",false));
        cb_cross_measurement.setChecked(pref.getBoolean("ACHIEVE_SAVE_RAW_SURVEY",false));
        cb_stakeout_measurement.setChecked(pref.getBoolean("ACHIEVE_SAVE_RAW_STAKEOUT",true));

        setSaveFilePath();

    }

    private void setSaveFilePath(){
        // Label reads as the save_path string followed by the simplified folder in parentheses.
        String pathName = getString(R.string.save_path) + "(" + Util.simplifyPath(getSavePath()) + ")";
        tv_save_path.setText(pathName);
    }

    private String getSavePath(){

        // Reads the path fresh from preferences on each call, falling back to
        // AppPath.AchieveDataPath when SAVE_FILE_PATH_3 is unset.
        return app.getPreferencesManager().getSharedPreferences().getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath);

    }

    public View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cb_measurement:

                    // commit writes synchronously, so the stored choice is restored by setFunc the
                    // next time the dialog opens. The cross checkbox is stored under
                    // ACHIEVE_SAVE_RAW_SURVEY.
                    edit.putBoolean("ACHIEVE_SAVE_RAW_CURRENT", cb_measurement.isChecked());
                    edit.commit();

                    break;
                case R.id.cb_cross_measurement:

                    edit.putBoolean("ACHIEVE_SAVE_RAW_SURVEY", cb_cross_measurement.isChecked());
                    edit.commit();

                    break;
                case R.id.cb_stakeout_measurement:

                    edit.putBoolean("ACHIEVE_SAVE_RAW_STAKEOUT", cb_stakeout_measurement.isChecked());
                    edit.commit();

                    break;
                case R.id.btn_file_save:

                    try {
                        // Request object for the first page of 10 items, shared by the current and
                        // stakeout list requests below.
                        listpage pageobj_sendobj = new listpage();
                        pageobj_sendobj.itemCount = 10;
                        pageobj_sendobj.startPage = 0;

                        Vector<measurepoint> savelist = new Vector<measurepoint>();

                        if(cb_measurement.isChecked() || cb_stakeout_measurement.isChecked() || cb_cross_measurement.isChecked()){



                            //저장할 갯수가 몇개인지 알아야 함
                            result_count = 0;

                            if(cb_measurement.isChecked())
                                result_count++;

                            if(cb_stakeout_measurement.isChecked())
                                result_count++;

                            if(cb_cross_measurement.isChecked())
                                result_count++;

                            //저장할 데이터 체크

                            //현장작업
                            if(cb_measurement.isChecked()){

                                // Field work data not yet loaded: the 9500 success reply in
                                // ariseGenEvent calls saveRawData(0) later.
                                if(app.getCurrentWorkInfo().currentMeasure == null){

                                    current_operation.Get_JobList(pageobj_sendobj);

                                }else{

                                    saveRawData(0);
                                }
                            }

                            //도엽설치
                            if (cb_stakeout_measurement.isChecked()) {

                                // Stakeout data not yet loaded: the 10100 success reply calls
                                // saveRawData(3).
                                if(app.getCurrentWorkInfo().stakeoutMeasure == null){

                                    stake_operation.Get_JobList(pageobj_sendobj);

                                }else{

                                    saveRawData(3);
                                }
                            }

                            //지상기준점측량
                            if(cb_cross_measurement.isChecked()){

                                // Two levels may need fetching: the survey list (reply 9000 calls
                                // reqCrossListAll), then each point's crossings (replies 11500),
                                // before saveRawData(1) can run.
                                if(app.getCurrentWorkInfo().surveyMeasure == null){

                                    survey_operation.Get_JobList(pageobj_sendobj);

                                }else{

                                    if(app.getCurrentWorkInfo().surveyMeasure.surveyCross == null){

                                        reqCrossListAll();
                                    } else {

                                        saveRawData(1);
                                    }

                                }

                            }

                        }else{

                            // Nothing checked: only a toast, and the dialog stays open.
                            Toast.makeText(getActivity(), R.string.no_save_data, Toast.LENGTH_SHORT).show();
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;
                case R.id.btn_file_cancel:
                    try{
                        getDialog().dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 지상기준점 리스트 요청
     */
    private void reqCrossListAll(){

        // Sends one cross-list request per survey point, reusing this request object with only
        // pick_SurveyPointIndex changed. With an empty survey list, no request is sent at all.
        listpage pageobj_sendobj = new listpage();
        pageobj_sendobj.itemCount = 10;
        pageobj_sendobj.startPage = 0;

        // Reset before sending so the 11500 reply count starts fresh for this batch.
        survey_point_count = 0;

        Vector<measurepoint> surveyList = app.getCurrentWorkInfo().surveyMeasure.surveyList;
        for(int i=0; i<surveyList.size(); i++){

            measurepoint obj = surveyList.elementAt(i);

            pageobj_sendobj.pick_SurveyPointIndex = obj.getPlanSurveyPointIndex();

            cross_operation.Get_JobList(pageobj_sendobj);
        }

    }


    /**
     * 원시를 저장한다
     */
    private void saveRawData(int index){

        // Stays empty for any index other than 0, 1 or 3, in which case no file is written.
        String filename = "";
        String path = getSavePath();
        // Ensures the folder and file name are separated by exactly one separator.
        if(!path.endsWith("/")){
            path += File.separator;
        }

		// 작업의 지오이드와 같으면 변환하지 않음(-1)
		int saveGeoid = Util.getIntFromWorkInfoString(mActivity, "COORD_GEOID", spinner_geoid.getSelectedItem().toString());
		if (curGeoidIdx == -1 || curGeoidIdx == saveGeoid) saveGeoid = -1;

        // Index 0 is field work, 1 is survey crossings and 3 is stakeout. Each file is named path
        // + converted work name + "_" + category + "_" + RAWDATA + ".sdc".
        switch(index){

            case 0: //현장작업

                filename = path + Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.CURRENT + "_"+ConstantValueFile.RAWDATA + ".sdc";

            	Vector<measurepoint> current_list = app.getCurrentWorkInfo().currentMeasure.designPointList();
                Util.savePointListRaw (getActivity(), filename, current_list, app.getMagnet_libmain().getUserInfo().userID, saveGeoid);
                break;
            case 1: //측량작업(교차점)
                filename = path + Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.SURVEYCROSS + "_"+ConstantValueFile.RAWDATA + ".sdc";
            	survey survey = app.getCurrentWorkInfo().surveyMeasure;
                Util.saveSurveyCrossPointListRaw (getActivity(), filename, survey, app.getMagnet_libmain().getUserInfo().userID, saveGeoid);
                break;
            case 3: //도엽설치
                filename = path + Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.STAKOUT + "_"+ConstantValueFile.RAWDATA + ".sdc";

            	Vector<measurepoint> stakeout_list = app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList();
                Util.savePointListRaw(getActivity(), filename, stakeout_list, app.getMagnet_libmain().getUserInfo().userID, saveGeoid);
                break;
            default:
                break;
        }

        // 저장된 파일을 미디어 스캔
        if(Util.fileCheck(filename)) {
            MediaScanner.newInstance().mediaScanning(getContext(), filename);
        }


        try{
            // Decrements even when no file was written. The completion toast and dismiss happen
            // only when the last checked category is saved.
            if(--result_count == 0){
                Toast.makeText(getActivity(), R.string.complete_save, Toast.LENGTH_SHORT).show();
                this.getDialog().dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void ariseGenEvent(senderObject sObj, String str, int action) {

        // Logs every event, including actions ignored below.
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        switch (action) {
            // Only action 10400 (normal completion) is handled; all other actions are ignored.
            case 10400:        // 정상일때

                // If the return code indicates a concurrent logout, the application handles it and
                // no further processing is done.
                if(app.logoutConcurrent(sObj.getRetCode(), this.getActivity())) {
                    return;
                }

                // The sub-action code identifies which list request this reply answers.
                switch (sObj.getSubActionCode()) {
                    case 9500:            // 현장작업 리스트 요청


                        switch (sObj.getRetCode()) {
                            // Return code 1 continues the save chain; -1 shows the library message
                            // and closes the progress dialog. Any other code is ignored.
                            case 1: // 정상처리 되었을때

                                try {

                                    saveRawData(0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case -1:

                                try {
                                    Toast.makeText(this.getActivity(), sObj.getMessage() + ", retCode = " + sObj.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                view_interface.dismissProgressDialog();

                                break;
                        }


                        break;

                    case 9000:         // 측량작업 리스트 요청


                        switch (sObj.getRetCode()) {
                            case 1: // 정상처리 되었을때

                                try {

                                    reqCrossListAll();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case -1:

                                try {
                                    Toast.makeText(this.getActivity(), sObj.getMessage() + ", retCode = " + sObj.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                view_interface.dismissProgressDialog();

                                break;
                        }


                        break;

                    case 11500:         // 지상기준점 리스트 요청


                        switch (sObj.getRetCode()) {
                            case 1: // 정상처리 되었을때

                                try {

                                    // For example, with four survey points, the fourth successful
                                    // reply triggers saveRawData(1) exactly once.
                                    survey_point_count++;

                                    if(survey_point_count == app.getCurrentWorkInfo().surveyMeasure.surveyList.size()){
                                        saveRawData(1);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case -1:

                                try {
                                    Toast.makeText(this.getActivity(), sObj.getMessage() + ", retCode = " + sObj.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                view_interface.dismissProgressDialog();

                                break;

                        }

                        break;

                    case 10100: // 도엽설치 리스트 요청

                        switch (sObj.getRetCode()) {
                            case 1: // 정상처리 되었을때
                                try {

                                    saveRawData(3);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case -1: // 에러처리 되었을때

                                try {
                                    Toast.makeText(this.getActivity(), sObj.getMessage() + ", retCode = " + sObj.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                view_interface.dismissProgressDialog();
                                break;
                        }

                        break;

                    default:

                        break;
                }

                break;
        }
    }

}
