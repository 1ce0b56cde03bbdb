/*
 * Shows the cross-section measure points of the selected work in a table, opens a detail popup
 * when a row is touched, links to other screens, and exports the points to a CSV file.
 * onCreateView runs setInit, setView and setFunc in that order to create the library operations
 * and spinner adapter, bind the views, and fill the labels and tables. The list comes from the
 * survey design cached on the current work info, or from an asynchronous request whose reply
 * arrives in ariseGenEvent, which rebuilds the table and caches the result. mSurveyDesign is the
 * state the table and the export share. Saving goes through a path dialog, then a confirmation
 * dialog, then saveSurveyDesignList.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesign;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Vector;

//횡단 관리
public class CrossManagementFragment extends BaseFragment implements magnetListner {
    final static String TAG = "CrossManagementFragment";

    /**
     * Created in setInit; each registers this fragment as its listener, so their replies come back
     * through ariseGenEvent.
     */
    workoperation work_operation = null;
    designoperarion design_operation = null;
    surveydesignoperation survey_design_operation = null;

    /**
     * Filled from the calculation_formula array; the selected position is passed on as
     * "calculation_type" when self input is opened.
     */
    ArrayAdapter<CharSequence> adapter_calculation_formula = null;      //산출방법
    Spinner spinner_calculation_formula = null;
    TableLayout table_menu = null;
    TableLayout table_list = null;
    TextView tv_work_type = null;

    Button btn_self_input    = null;    //자체입력
    Button btn_add_file      = null;    //파일추가
    Button btn_save      = null;
    Button btn_view_map      = null;    //지도바로가기

    /**
     * Starts true and is set to false when the map screen is opened from this fragment.
     */
    boolean init_flag         = true;

    /**
     * Points in the same order as the rows of table_list. It is replaced from the cached survey
     * design or from a server reply, and the CSV export reads it. It starts empty, so saving
     * before any load shows the no_save_data toast.
     */
    Vector<measurepoint> mSurveyDesign = new Vector<measurepoint>();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from XML are not applied against
        // the container.
        View v = inflater.inflate(R.layout.cross_management_fragment, null);

        // Order matters: setView sets the adapter built in setInit, and setFunc fills the tables
        // bound in setView. An exception skips the remaining steps, but the view is still
        // returned.
        try {
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        // All three operations wrap the same library main object taken from the application.
        work_operation = new workoperation(app.getMagnet_libmain());
        work_operation.setEventListener(this);

        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);

        survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
        survey_design_operation.setEventListener(this);

        adapter_calculation_formula = ArrayAdapter.createFromResource(mActivity, R.array.calculation_formula, R.layout.spinner_custom_item);
        adapter_calculation_formula.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        // All buttons share one listener that dispatches on the view id.
        btn_self_input = (Button)v.findViewById(R.id.btn_self_input);
        btn_self_input.setOnClickListener(listener);

        btn_save = (Button)v.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(listener);

        btn_view_map = (Button)v.findViewById(R.id.btn_view_map);
        btn_view_map.setOnClickListener(listener);

        // Only click handling is needed for this button, so it is not kept in a field.
        View btn_input_base_resource = v.findViewById(R.id.btn_input_base_resource);
        btn_input_base_resource.setOnClickListener(listener);

        table_menu = (TableLayout)v.findViewById(R.id.table_menu);
        table_list = (TableLayout)v.findViewById(R.id.table_list);

        tv_work_type = (TextView)v.findViewById(R.id.tv_work_type);

        spinner_calculation_formula = (Spinner)v.findViewById(R.id.spinner_calculation_formula);
        spinner_calculation_formula.setAdapter(adapter_calculation_formula);
    }

    @Override
    protected void setFunc() throws Exception {
        // Fills the work labels first, then adds the header row, then fills the list.
        super.setFunc();

        //get current work info
        getCurrentWorkInfo();

        //init menu table
        initTableMenuView();

        //set table list
        setTableListView();
    }

    private void getCurrentWorkInfo() throws Exception{

        // When no work is selected, the name and type labels keep their layout text.
        workinfo current_work_info = app.getMagnet_libmain().getSelectedWorkInfo();

        if(current_work_info != null) {
            tv_current_work_name.setText(current_work_info.workName);

            // Work type 1 is normal, 2 road, 3 rail and 4 river; any other value leaves
            // tv_work_type unchanged.
            switch (current_work_info.workType) {
                case 1:
                    tv_work_type.setText(R.string.normal);
                    break;
                case 3:
                    tv_work_type.setText(R.string.rail);
                    break;
                case 4:
                    tv_work_type.setText(R.string.river);
                    break;
                case 2:
                    tv_work_type.setText(R.string.road);
                    break;
            }
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_self_input: {
                    Bundle args = new Bundle();
                    // The zero-based spinner position, for example 0 for the first formula, is
                    // what the next screen receives.
                    args.putInt("calculation_type", spinner_calculation_formula.getSelectedItemPosition());
                    view_interface.viewScreen(ConstantValue.VERTICAL_RESOURCE_VIEW, args);
                    break;
                }
                case R.id.btn_view_map:
                {
                    init_flag = false;

                    Bundle args = new Bundle();
                    // The map screen is opened with type 5.
                    args.putInt("type", 5);
                    view_interface.viewScreen(ConstantValue.DISPLAY_MAP_VIEW, args);
                    break;
                }
                case R.id.btn_save:
                {
                    reqSaveSurveyDesignList();
                    break;
                }
                case R.id.btn_input_base_resource:
                {
                    // The popup is shown under the tag "30320" on every click.
                    BaseResourcePopupDialog base_resource_popup_dialog = new BaseResourcePopupDialog();
                    base_resource_popup_dialog.show(getFragmentManager(), String.valueOf(30320));
                    break;
                }
            }
        }
    };

    private void initTableMenuView() throws Exception {
        // The menu table gets a single row built only with the handler and no point.
        table_menu.addView(new CrossTableRow(mActivity.getApplicationContext(), table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }

    private void setTableListView() throws Exception {

        try{
            // A cached survey design on the current work info is shown directly; without one, a
            // request is sent and the table is filled later in ariseGenEvent.
            surveydesign survey_design = app.getCurrentWorkInfo().workOutputSurveyDesign;

            if(survey_design != null) {

                mSurveyDesign = survey_design.getResultList();
                if(mSurveyDesign != null) {

                    // Clears earlier rows so calling this again does not append a second copy.
                    if (table_list.getChildCount() > 0)
                        table_list.removeAllViews();

                    int count = mSurveyDesign.size();

                    displayvalue dv = app.getCurrentWorkInfo().workDisplay;
                    coord coord = app.getCurrentWorkInfo().workCoord;

                    // The loop stops at the first null entry, so later points get no row. Each row
                    // gets the current child count as its index, which equals i because the table
                    // was emptied first.
                    for (int i = 0; i < count; i++) {
                        measurepoint p = mSurveyDesign.get(i);
                        if (p == null) {
                            break;
                        }

                        // Display and coordinate settings are applied before the row is built from
                        // the point.
                        p.setDisplayValue(dv);      // 좌표계 적용.
                        p.setWorkCoord(coord);      // 좌표계 적용.
                        table_list.addView(new CrossTableRow(mActivity.getApplicationContext(), table_row_handler, p, table_list.getChildCount()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                // Asks for the first page of 10 items; the progress dialog shown here is dismissed
                // at the end of ariseGenEvent.
                listpage lpage = new listpage();
                lpage.itemCount = 10;
                lpage.startPage = 0;
                view_interface.showProgressDialog(getString(R.string.wait_msg));
                survey_design_operation.Get_ResultJobList(lpage);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Copies each row's edited second name back into the point at the same index, then uploads the
     * whole survey design with 100. It relies on rows and list sharing order and on the list being
     * at least as long as the table; elementAt throws otherwise and the catch only logs it.
     */
    private void save_list_data(){

        try{
            surveydesign survey_design = app.getCurrentWorkInfo().workOutputSurveyDesign;
            Vector<measurepoint> mSurveyDesign = survey_design.getResultList();

            int childcount = table_list.getChildCount();

            for(int i = 0; i < childcount; i++) {

                CrossTableRow ctr = (CrossTableRow)table_list.getChildAt(i);
                measurepoint p = mSurveyDesign.elementAt(i);

                // Only a changed trimmed value is written, and it is read straight from the row's
                // et_broken field.
                if(!ctr.getBroken().trim().equals(p.getMeasurePointSecondName())) {
                    p.setMeasurePointSecondName(ctr.et_broken.getText().toString().trim());
                }
            }

            survey_design_operation.uploadData(survey_design, 100);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with result -1 (Activity.RESULT_OK); the selected file name is only shown
        // as a toast.
        if(requestCode == 1 && resultCode == -1)    // finish success
        {
            String file_name = data.getStringExtra("GetFileName");
            Toast.makeText(mActivity, "SELECT = " + file_name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The popup gets the row index as "pos" and this fragment as target with request code 30220,
     * which is also used as its tag.
     */
    private void viewPointDetailInfoDialog(int idx) {
        Bundle args = new Bundle();
        args.putInt("pos", idx);

        ViewVerticalPlanDetailtPopupDialog midlineDetailListPopupDialog = new ViewVerticalPlanDetailtPopupDialog();
        midlineDetailListPopupDialog.setTargetFragment(this, 30220);
        midlineDetailListPopupDialog.setArguments(args);
        midlineDetailListPopupDialog.show(getFragmentManager(), String.valueOf(30220));
    }

    /*설계작업 테이블 콜백*/
    public Handler table_row_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // getInt returns 0 when "pos" is missing, so such a message would refer to the first
            // row.
            int pos = msg.getData().getInt("pos");
            switch(msg.getData().getInt("view"))
            {
                // Only view code 300, a touch on a list row, is handled; other codes are ignored.
                case 300:      //횡단등록 리스트 항목 터치시
                {
                    viewPointDetailInfoDialog(pos);
                    break;
                }
            }
        }
    };

    //callback
    @Override
    public void ariseGenEvent(senderObject sender, String TAG, int actionCode) {
        // Only action 10400 is handled. A concurrent-login result returns before the progress
        // dialog dismissal at the end.
        if (actionCode == 10400) {
            if (app.logoutConcurrent(sender.getRetCode(), mActivity)) { // 중복 로그인 체크
                return;
            }

            switch(sender.getSubActionCode()) {
                // Sub-action 8150 carries the measure point list.
                case 8150:
                    switch (sender.getRetCode()) {
                        case 1:

                            if(sender != null){
                                Vector vo = sender.getRetObject();

                                // The table and list are rebuilt only when the first element is
                                // non-null; otherwise the old rows and mSurveyDesign stay as they
                                // were.
                                if(vo != null && vo.size() > 0) {
                                    if(vo.get(0) != null) {
                                        surveydesign s_d = new surveydesign();

                                        mSurveyDesign = new Vector<measurepoint>();

                                        if (table_list.getChildCount() > 0) {
                                            table_list.removeAllViews();
                                        }

                                        // Entries that are not measurepoint are skipped. The size
                                        // check comes after the add, so at most 4001 points are
                                        // kept: the 4001st add makes the size 4001, which exceeds
                                        // 4000 and ends the loop.
                                        for (int i = 0; i < vo.size(); i++) {
                                            if(vo.get(i) instanceof measurepoint) {
                                                mSurveyDesign.add((measurepoint) vo.get(i));

                                                if (mSurveyDesign.size() > 4000)
                                                    break;
                                            }
                                        }

                                        int count = mSurveyDesign.size();

                                        for (int i = 0; i < count; i++) {
                                            measurepoint p = mSurveyDesign.get(i);
                                            if (p == null) {
                                                break;
                                            }

                                            // Settings are read from the current work info on each
                                            // pass, just before the point is displayed.
                                            displayvalue dv = app.getCurrentWorkInfo().workDisplay;
                                            coord coord = app.getCurrentWorkInfo().workCoord;

                                            p.setDisplayValue(dv);      // 좌표계 적용.
                                            p.setWorkCoord(coord);      // 좌표계 적용.
                                            table_list.addView(new CrossTableRow(mActivity.getApplicationContext(), table_row_handler, p, table_list.getChildCount()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                        }

                                        // Caching the list on the current work info lets
                                        // setTableListView show it later without a new request.
                                        s_d.setResultList(mSurveyDesign);

                                        app.getCurrentWorkInfo().workOutputSurveyDesign = s_d;
                                    }
                                }
                            }

                            break;
                        // A failure shows the server message together with its return code.
                        case -1:
                            try {
                                Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                // Sub-action 8500 reports the result of a save.
                case 8500:
                    switch(sender.getRetCode()){
                        case 1:
                            // Clearing focus takes the focus off whichever field had it before the
                            // saved toast appears.
                            if(mActivity.getCurrentFocus() != null)
                            {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Toast.makeText(mActivity, R.string.saved, Toast.LENGTH_SHORT).show();

                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }

            // Runs for every sub-action, including ones not handled above, once the login check
            // has passed.
            view_interface.dismissProgressDialog();
        }
    }

    /**
     * Starts the export. An empty or null list only shows a toast. The path dialog is shown only
     * when no fragment with its tag exists, so repeated taps do not open a second one.
     */
    public void reqSaveSurveyDesignList() {
        try {
            if (mSurveyDesign == null || mSurveyDesign.size() <= 0) {
                Util.showToast (mActivity, R.string.no_save_data);
                return;
            }

            if(getFragmentManager() != null) {
                // 팝업이 이미 떠 있을 때는 중복으로 호출되지 않도록 함
                if (getFragmentManager().findFragmentByTag(FileSaveWithPathDialog.TAG) == null) {
                    Bundle args = new Bundle();
                    // Save type 5 is passed to the path dialog.
                    args.putInt("STR_CALL_SAVE_TYPE", 5);
                    FileSaveWithPathDialog popup_dialog = new FileSaveWithPathDialog();
                    popup_dialog.setArguments(args);
                    popup_dialog.show(getFragmentManager(), FileSaveWithPathDialog.TAG);
                    // The listener is attached after show(). Result -1 means the user chose a
                    // location, and data is a Bundle whose "path" and "name" default to "".
                    popup_dialog.setDialogListener(new FileSaveWithPathDialog.DialogListener() {
                        @Override
                        public void dialogListener(int result, Object data) {

                            if (result == -1) {

                                Bundle args = (Bundle) data;

                                String get_path = args.getString("path", "");
                                String get_name = args.getString("name", "");

                                // The confirmation cannot be dismissed by tapping outside it.
                                // Confirm writes the file; the negative button only cancels the
                                // dialog.
                                AlertDialog.Builder dialog_save = new AlertDialog.Builder(mActivity);
                                dialog_save.setTitle(R.string.notification).setMessage(R.string.are_you_sure_save_file)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                saveSurveyDesignList(get_path, get_name);
                                            }
                                        }).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                AlertDialog pt_dialog = dialog_save.create();
                                pt_dialog.show();
                            }
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes mSurveyDesign as CSV to path/name and reports the outcome with a toast.
     */
    public void saveSurveyDesignList(String path, String name){
        //csv file export
        if(name.equals("")){
            name = app.getCurrentWorkName();
            name = Util.convertFileName(name) + "_" + ConstantValueFile.SURVEY_DESIGN+".csv";
        }
        // A null or empty path falls back to the SAVE_FILE_PATH_2 preference, defaulting to
        // AppPath.DesignDataPath.
        if(path == null || "".equals(path)) {
            path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath);
        }

        // Joins directory and name. For example, "/sdcard/design" with name "a.csv" becomes
        // "/sdcard/design/a.csv", while "/sdcard/design/" is simply concatenated to the same
        // result.
        if(!path.endsWith("/")) {
            path = path + File.separator + name;
        }else{
            path = path + name;
        }

        File item = new File(path);

        try {

            // The file is written in the EUC-KR encoding through the library CSVWriter.
            CSVWriter writer = new CSVWriter(new FileWriterWithEncoding(item,"EUC-KR"), ',', ' ', ' ', "\n");

            // The twelve header columns match the order of the data array built for each point
            // below.
            String[] header = { ConstantValueBase.getString(R.string.survey_sta), ConstantValueBase.getString(R.string.survey_n), ConstantValueBase.getString(R.string.survey_e), ConstantValueBase.getString(R.string.survey_z), ConstantValueBase.getString(R.string.survey_azimuth), ConstantValueBase.getString(R.string.survey_ip),
                    ConstantValueBase.getString(R.string.survey_n_left), ConstantValueBase.getString(R.string.survey_e_left), ConstantValueBase.getString(R.string.survey_z_left), ConstantValueBase.getString(R.string.survey_n_right), ConstantValueBase.getString(R.string.survey_e_right), ConstantValueBase.getString(R.string.survey_z_right)};

            writer.writeNext(header);
            for(int i = 0; i< mSurveyDesign.size(); i++){
                measurepoint p = mSurveyDesign.get(i);

                // Coordinates are formatted with 3 decimals and getMpD with 4. The left and right
                // Z columns both take getOriginZ, the same value as the centre Z.
                String[] data = { p.getMeasurePointName(), Util.AppPointDecimalString(p.getOriginX(), 3), Util.AppPointDecimalString(p.getOriginY(), 3),
                        Util.AppPointDecimalString(p.getOriginZ(), 3), Util.AppPointDecimalString(p.getMpD(), 4), p.getMeasurePointIpKind(),
                        Util.AppPointDecimalString(p.getMpOriginLEFTX(), 3), Util.AppPointDecimalString(p.getMpOriginLEFTY(), 3), Util.AppPointDecimalString(p.getOriginZ(), 3),
                        Util.AppPointDecimalString(p.getMpOriginRIGHTX(), 3), Util.AppPointDecimalString(p.getMpOriginRIGHTY(), 3), Util.AppPointDecimalString(p.getOriginZ(), 3)};

                writer.writeNext(data);
            }

            // Closing the writer completes the file before the existence check below.
            writer.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The result is decided by Util.fileCheck on the final path. On success, the media scan
        // makes the new file visible to other apps before the completion toast.
        if(Util.fileCheck(path)){
            MediaScanner ms = MediaScanner.newInstance();
            ms.mediaScanning(mActivity, path);
            Util.showToast(mActivity, R.string.complete_save);
        }else {
            Util.showToast(mActivity, R.string.fail_save);
        }
    }
}
