/*
 * Builds an export dialog where the user picks a format (CSV, DXF or KML), DXF drawing options, a
 * save folder, a file name and a geoid, then hands those choices back. onCreateDialog runs
 * setInit, setView and setFunc in that order. setInit loads preferences and the data type
 * argument, setView wires the widgets and the geoid spinner, and setFunc applies the saved
 * checkbox and radio states, the save path and the hint file name. Checkbox clicks and radio
 * selections are written straight to shared preferences, so the choices carry over to the next
 * opening. On save, the choices plus stored color and size preferences go into a DxfOutputOption,
 * which is delivered to the target fragment before the listener gets STATUS_OK.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AchievementFileSelectPopupDialog extends DialogFragment {

    public static final String TAG = "AchievementFileSelectPopupDialog";
    private Activity mActivity = null;
    private ViewInterface view_interface;
    private SmartMGApplication app;

    /**
     * Codes sent to DialogListener; both buttons pass a null result, because the actual options
     * travel to the target fragment, not through the listener.
     */
    public static final int STATUS_CANCEL   = -2;
    public static final int STATUS_OK       = -1;

    /**
     * pref reads and edit writes; both are assigned in setInit, so every listener below depends on
     * onCreateDialog having run first.
     */
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;

    private TextView tv_file_path = null;
    private EditText et_file_name = null;

    /**
     * Read from the "dataType" argument and left at 0 when no arguments were set; it is only used
     * to build the default file name.
     */
    private int mDataType = 0;  // 데이터 타입
    private String mFileName = "";  // 파일명 (사용자 입력명)

    // dxf extension
    private CheckBox cb_csv_simple = null,
            cb_point_x = null,
            cb_point_name = null,
            cb_point_position = null,
            cb_point_position_level = null,
            cb_point_code = null,
            cb_line_connect = null;
    private RadioButton radio_csv = null, radio_dxf = null, radio_kml = null;

    // INTENT REQUEST_CODE
    public static final int REQ_DXF_OUTPUT_SETTING = 102030;

    private Spinner spinner_geoid = null;
    private ArrayAdapter<String> adapter_geoid = null;
    /**
     * Holds the work's current geoid index read in setView; the save handler declares its own
     * local of the same name and does not use this field.
     */
    private int curGeoidIdx = -1;

    /** 팝업 리스너 시작 **/
    protected AchievementFileSelectPopupDialog.DialogListener mDialogListener = null;

    /**
     * Set by the host through setDialogListener before either button is pressed; with no listener
     * the button call throws, the exception is printed and the dialog stays open.
     */
    public interface DialogListener {
        abstract void dialogListener(int _status, Object _result);
    }

    public void setDialogListener(AchievementFileSelectPopupDialog.DialogListener _listener) {

        mDialogListener = _listener;
    }
    /** 팝업 리스너 끝 **/

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity must implement ViewInterface, or the cast throws ClassCastException
        // while attaching.
        mActivity = (Activity) context;
        view_interface = (ViewInterface)context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);

        View view = mActivity.getLayoutInflater().inflate(R.layout.achievement_file_select_popupdialog, null);

        // The order matters: setView needs app and pref from setInit, and setFunc needs the views
        // from setView. A failure is only printed, so the dialog is still shown, possibly half
        // wired.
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

    private void setInit() throws Exception {
        app = (SmartMGApplication) mActivity.getApplication();

        pref = app.getPreferencesManager().getSharedPreferences();
        edit = app.getPreferencesManager().getSharedPreferencesEditor();

        view_interface.setAutoReCreateDialog(0);

        // 매개변수 받아오기
        Bundle bundle = this.getArguments();
        if( bundle != null ) {
            mDataType = bundle.getInt("dataType");
        }
    }

    private void setView(View v) throws Exception {
        cb_csv_simple = v.findViewById(R.id.cb_csv_simple);
        cb_point_x = v.findViewById(R.id.cb_point_x);
        cb_point_name = v.findViewById(R.id.cb_point_name);
        cb_point_position = v.findViewById(R.id.cb_point_position);
        cb_point_position_level = v.findViewById(R.id.cb_point_position_level);
        cb_point_code = v.findViewById(R.id.cb_point_code);
        cb_line_connect = v.findViewById(R.id.cb_line_connect);
        // The simple-CSV box uses the change listener so that toggling it refreshes the hint name,
        // even when setInitPref restores it. The DXF boxes use click listeners, so restoring them
        // programmatically does not write back to preferences.
        cb_csv_simple.setOnCheckedChangeListener(changeListener);
        cb_point_x.setOnClickListener(listener);
        cb_point_name.setOnClickListener(listener);
        cb_point_position.setOnClickListener(listener);
        cb_point_position_level.setOnClickListener(listener);
        cb_point_code.setOnClickListener(listener);
        cb_line_connect.setOnClickListener(listener);

        radio_csv = v.findViewById(R.id.radio_csv);
        radio_dxf = v.findViewById(R.id.radio_dxf);
        radio_kml = v.findViewById(R.id.radio_kml);
        radio_csv.setOnCheckedChangeListener(changeListener);
        radio_dxf.setOnCheckedChangeListener(changeListener);
        radio_kml.setOnCheckedChangeListener(changeListener);

        tv_file_path = v.findViewById(R.id.tv_file_path);
        et_file_name = v.findViewById(R.id.et_file_name);
        v.findViewById(R.id.btn_file_save).setOnClickListener(listener); // 확인
        v.findViewById(R.id.btn_file_cancel).setOnClickListener(listener); // 취소
        v.findViewById(R.id.btn_cad_setting).setOnClickListener(listener); // CAD 설정
        v.findViewById(R.id.iv_select_path).setOnClickListener(listener); // 파일 경로 선택

        // In release type 1 or drone-global mode the spinner holds a single entry: the
        // user-defined label followed by the selected custom geoid's name, or by "none" when
        // SELECT_CUSTOM_GEOID is -1.
        if(GLV.releaseType == 1 || GLV.droneGlobal) { // 사용자 정의 지오이드만 표시
            String defaultgeoidName = getString(R.string.user_defined);
            int selectCustomGeoidIdx = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            if(selectCustomGeoidIdx != -1) {
                defaultgeoidName = defaultgeoidName + "(" + Util.getSelectCustomGeoidName(app, selectCustomGeoidIdx) + ")";
            } else {
                defaultgeoidName = defaultgeoidName + "(" + getString(R.string.none) + ")";
            }
            List<String> tmpList = new ArrayList<>();
            tmpList.add(defaultgeoidName);
            adapter_geoid = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, tmpList);
            adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        } else {
            // Otherwise the list is the geoid string array, and the user-defined entry is appended
            // only when a custom geoid has been selected.
            List<String> tmpList = new ArrayList<>();
            String[] strGeoidArr = getResources().getStringArray(R.array.geoid);
            for(String tmpGeoidName : strGeoidArr) {
                tmpList.add(tmpGeoidName);
            }

            String defaultgeoidName = getString(R.string.user_defined);
            int selectCustomGeoidIdx = pref.getInt("SELECT_CUSTOM_GEOID", -1);
            if(selectCustomGeoidIdx != -1) {
                defaultgeoidName = defaultgeoidName + "(" + Util.getSelectCustomGeoidName(app, selectCustomGeoidIdx) + ")";
                tmpList.add(defaultgeoidName);
            }

            adapter_geoid = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, tmpList);
            adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        }
        spinner_geoid = v.findViewById(R.id.spinner_geoid);
        spinner_geoid.setAdapter(adapter_geoid);

        // In single-entry mode spinnerIdx stays 0. Otherwise the work's geoid index is turned into
        // a name. A user-defined name selects index 2 when the adapter holds three entries and
        // index 3 otherwise; for example, a two-item array plus a custom entry gives a count of 3,
        // and index 2 is the custom entry. Any other name is looked up by its text.
        curGeoidIdx = app.getCurrentWorkInfo().workCoord.workGeoid;
        int spinnerIdx = 0;
        if(GLV.releaseType != 1 && !GLV.droneGlobal) {
            String curGeoidName = Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", curGeoidIdx);
            if(curGeoidName.contains(getString(R.string.user_defined))) {
                if(adapter_geoid.getCount() == 3) {
                    spinnerIdx = 2;
                } else {
                    spinnerIdx = 3;
                }
            } else {
                spinnerIdx = adapter_geoid.getPosition(curGeoidName);
            }
        }

        // Passing false selects the item without animating the spinner.
        spinner_geoid.setSelection(spinnerIdx, false);
    }

    private void setFunc() throws Exception {
        // setInitPref checks a radio, which already refreshes the hint through changeListener. The
        // explicit getHintFileName call afterwards makes sure a hint is set either way.
        setInitPref();
        setSaveFilePath();
        getHintFileName();
    }

    private void setInitPref() {
        // Restoring the simple-CSV box fires changeListener, which writes the same value back and
        // recomputes the hint.
        cb_csv_simple.setChecked(pref.getBoolean("ACHIEVE_SAVE_CSV_SIMPLE", false));

        cb_point_x.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POINT_X", true));
        cb_point_name.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_NAME", true));
        cb_point_position.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POS", false));
        cb_point_position_level.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POS_LEVEL", true));
        cb_point_code.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_CODE", true));
        cb_line_connect.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_LINE", true));

        // Each setChecked(true) here fires changeListener, which rewrites all three format
        // preferences and unchecks the other two radios.
        radio_csv.setChecked(pref.getBoolean("ACHIEVE_SAVE_CSV", true));
        radio_dxf.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF", false));
        radio_kml.setChecked(pref.getBoolean("ACHIEVE_SAVE_KML", false));
    }

    private void setSaveFilePath() {
        tv_file_path.setText(Util.simplifyPath(getSavePath()));
    }

    private String getHintFileName() {
        // The simple-CSV flag is forced to false when DXF or KML is selected. So with DXF chosen
        // and the simple box checked, the name is built as if it were unchecked.
        String tmpFileName = Util.getAchieveFileName(mActivity, mDataType, radio_dxf.isChecked() || radio_kml.isChecked() ? false : cb_csv_simple.isChecked());
        et_file_name.setHint(tmpFileName);
        return tmpFileName;
    }

    private String getSavePath() {
        // Until a folder has been picked, the save folder defaults to AppPath.AchieveDataPath.
        return pref.getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath);
    }

    private void savePath(String _path) {
        edit.putString("SAVE_FILE_PATH_3", _path);
        edit.commit();
    }

    /**
     * Each DXF checkbox click stores its new state at once. The other cases open the folder
     * picker, cancel, open CAD settings or save.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_point_x: // 포인트 포함
                    edit.putBoolean("ACHIEVE_SAVE_DXF_POINT_X", cb_point_x.isChecked());
                    edit.commit();
                    break;
                case R.id.cb_point_name: // 점명 표시
                    edit.putBoolean("ACHIEVE_SAVE_DXF_NAME", cb_point_name.isChecked());
                    edit.commit();
                    break;
                case R.id.cb_point_position: // 좌표 표시
                    edit.putBoolean("ACHIEVE_SAVE_DXF_POS", cb_point_position.isChecked());
                    edit.commit();
                    break;
                case R.id.cb_point_position_level: // 표고 표시
                    edit.putBoolean("ACHIEVE_SAVE_DXF_POS_LEVEL", cb_point_position_level.isChecked());
                    edit.commit();
                    break;
                case R.id.cb_point_code:  // 코드 표시
                    edit.putBoolean("ACHIEVE_SAVE_DXF_CODE", cb_point_code.isChecked());
                    edit.commit();
                    break;
                case R.id.cb_line_connect: // 선 연결
                    edit.putBoolean("ACHIEVE_SAVE_DXF_LINE", cb_line_connect.isChecked());
                    edit.commit();
                    break;
                case R.id.iv_select_path: //워킹경로 선택
                    actionSelectPath(getSavePath());
                    break;
                case R.id.btn_file_cancel: //CANCEL
                    try {
                        mDialogListener.dialogListener(STATUS_CANCEL, null);
                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_cad_setting: //CAD Setting
                    // The dialog passes itself along so the CAD settings dialog can reach this
                    // fragment.
                    MoveDisplay.showCADSettingDialog(getFragmentManager(), getThis());
                    break;
                case R.id.btn_file_save: //SAVE
                    try {
                        // Options are built only when a target fragment was set. Without one, save
                        // still reports STATUS_OK and closes, but delivers no options.
                        if(getTargetFragment() != null) {
                            // An empty name field falls back to the current hint, which is
                            // recomputed here from the selected format.
                            String str_FileName = et_file_name.getText().toString().equals("") ? getHintFileName() : et_file_name.getText().toString();

                            DxfOutputOption dxfOutputOption = new DxfOutputOption();
                            // These defaults (point shape 3, colors 7, sizes 0.2) apply only when
                            // the CAD settings have never stored a value.
                            dxfOutputOption.setPointStyle(pref.getInt("ACHIEVE_DXF_OPTION_POINT_SHAPE", 3));
                            dxfOutputOption.setRadioCsv(radio_csv.isChecked());
                            dxfOutputOption.setRadioDxf(radio_dxf.isChecked());
                            dxfOutputOption.setRadioKml(radio_kml.isChecked());
                            dxfOutputOption.setCbCsvSimple(cb_csv_simple.isChecked());
                            dxfOutputOption.setCbPoint(cb_point_x.isChecked());
                            dxfOutputOption.setCbPointName(cb_point_name.isChecked());
                            dxfOutputOption.setCbCoord(cb_point_position.isChecked());
                            dxfOutputOption.setCbLevel(cb_point_position_level.isChecked());
                            dxfOutputOption.setCbCode(cb_point_code.isChecked());
                            dxfOutputOption.setCbLine(cb_line_connect.isChecked());
                            dxfOutputOption.setFileName(str_FileName);
                            dxfOutputOption.setColorPoint(pref.getInt("ACHIEVE_DXF_OPTION_POINT_COLOR", 7));
                            dxfOutputOption.setColorPointName(pref.getInt("ACHIEVE_DXF_OPTION_POINT_NAME_COLOR", 7));
                            dxfOutputOption.setColorCoord(pref.getInt("ACHIEVE_DXF_OPTION_COORD_COLOR", 7));
                            dxfOutputOption.setColorLevel(pref.getInt("ACHIEVE_DXF_OPTION_LEVEL_COLOR", 7));
                            dxfOutputOption.setColorCode(pref.getInt("ACHIEVE_DXF_OPTION_CODE_COLOR", 7));
                            dxfOutputOption.setColorLine(pref.getInt("ACHIEVE_DXF_OPTION_LINE_COLOR", 7));
                            dxfOutputOption.setPointSize(pref.getFloat("ACHIEVE_DXF_OPTION_POINT_SIZE", 0.2F));
                            dxfOutputOption.setTextSize(pref.getFloat("ACHIEVE_DXF_OPTION_TEXT_SIZE", 0.2F));
                            // The spinner label is converted back to a geoid index by name, so the
                            // labels must match what Util.getIntFromWorkInfoString recognises.
                            String curGeoidName = spinner_geoid.getSelectedItem().toString();
                            int curGeoidIdx = Util.getIntFromWorkInfoString(mActivity, "COORD_GEOID", curGeoidName);
                            dxfOutputOption.setGeoidIdx(curGeoidIdx);

                            Intent intent = new Intent();
                            intent.putExtra("dxfOutputOption", dxfOutputOption);
                            // The result goes to the target fragment by calling its
                            // onActivityResult directly, with no activity round trip.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        }
                        mDialogListener.dialogListener(STATUS_OK, null);
                        getDialog().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 라디오 버튼, 체크 박스 이벤트 처리
    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch(buttonView.getId()) {
                case R.id.radio_csv:
                    if(isChecked) {
                        edit.putBoolean("ACHIEVE_SAVE_CSV", true);
                        edit.putBoolean("ACHIEVE_SAVE_DXF", false);
                        edit.putBoolean("ACHIEVE_SAVE_KML", false);
                        edit.commit();

                        radio_csv.setChecked(true);
                        radio_dxf.setChecked(false);
                        radio_kml.setChecked(false);
                    }
                    break;
                case R.id.radio_dxf:
                    if(isChecked) {
                        edit.putBoolean("ACHIEVE_SAVE_CSV", false);
                        edit.putBoolean("ACHIEVE_SAVE_DXF", true);
                        edit.putBoolean("ACHIEVE_SAVE_KML", false);
                        edit.commit();

                        radio_csv.setChecked(false);
                        radio_dxf.setChecked(true);
                        radio_kml.setChecked(false);
                    }
                    break;
                case R.id.radio_kml:
                    if(isChecked) {
                        edit.putBoolean("ACHIEVE_SAVE_CSV", false);
                        edit.putBoolean("ACHIEVE_SAVE_DXF", false);
                        edit.putBoolean("ACHIEVE_SAVE_KML", true);
                        edit.commit();

                        radio_csv.setChecked(false);
                        radio_dxf.setChecked(false);
                        radio_kml.setChecked(true);
                    }
                    break;
                case R.id.cb_csv_simple: // csv 간소화
                    edit.putBoolean("ACHIEVE_SAVE_CSV_SIMPLE", cb_csv_simple.isChecked());
                    edit.commit();
                    break;
            }
            // This runs after every event, including unchecks, because the format and the
            // simple-CSV flag both change the hint name.
            getHintFileName();
        }
    };

    /**
     * Opens FileExplorer2 in directory-select mode. It starts at AchieveDataPath, uses the current
     * save path as its base and the app folder as its root. Request code 3 links the chosen folder
     * back to onActivityResult.
     */
    private void actionSelectPath(String part_path) {
        Intent intent = new Intent(getActivity(), FileExplorer2.class);
        intent.putExtra("init_path", AppPath.AchieveDataPath); // 시작 디렉토리
        intent.putExtra("base_path", part_path);
        intent.putExtra("work_type", globalmain.g_onoffline_flag);

        intent.putExtra("type", FileExplorer2.TYPE_SELECT_DIR); // 디렉토리 선택
        intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName); // 루트 경로
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3: //파일선택창 결과
                if (resultCode == Activity.RESULT_OK) {
                    // The folder returned as "GetPath" is saved to SAVE_FILE_PATH_3 first, so
                    // setSaveFilePath reads and shows the new path.
                    String sPath = data.getStringExtra("GetPath");
                    savePath(sPath);
                    setSaveFilePath();
                }
                break;
            case REQ_DXF_OUTPUT_SETTING : // DXF 설정 반환 결과
                if (resultCode == Activity.RESULT_OK) {
                    setInitPref();
                }
                break;
        }
    }

    /**
     * Gives the anonymous click listener a reference to the fragment, since there "this" is the
     * listener itself.
     */
    private AchievementFileSelectPopupDialog getThis() {
        return this;
    }

}
