/*
 * Screen for managing coordinate-calibration (.cdc) files: it lists the files in the calibration
 * folder, shows the known/measured point pairs of the highlighted file with their residuals, and
 * lets the user create, delete, edit and apply a file. Clicks and row-tap messages change
 * selected_file_pos and selected_cal_pos, and most operations read those two indices. Applying a
 * file writes the file name and parameters to shared preferences and to the current work info,
 * then sends a job update through workoperation. Results come back asynchronously in
 * ariseGenEvent: a successful update triggers a job-list reload, and that reload reselects the job
 * and leaves the screen. The first job-list reply is also what runs setFunc. Until then the file
 * table is not built.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.CSVReader;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

/**
 * Registered as the workoperation event listener in setInit, so job-list and job-edit results
 * arrive in ariseGenEvent on this instance.
 */
public class CalibrationFragment extends BaseFragment implements magnetListner {
    static final String TAG = CalibrationFragment.class.getName();

    /**
     * The menu tables hold only a header row. table_cal_file_info holds a "no use" row at index 0
     * and then one row per .cdc file.
     */
    TableLayout table_cal_file_menu, table_cal_file_info;
    /**
     * table_cal_content_info holds one CalibrationTableRow per GRID/GNSS pair read from the
     * highlighted file, in file order.
     */
    TableLayout table_cal_content_menu, table_cal_content_info;
    private ProgressDialog pb_wait;

    Dialog dia = null;
    Button btn_cal_result = null;

    /**
     * Index into table_cal_file_info: -1 when nothing matched, 0 for the "no use" row, 1 and up
     * for a real file. Deletion, adding points and saving check this index against 0.
     */
    int selected_file_pos = -1;
    /**
     * Index of the highlighted content row, or -1 after a deletion. The display and delete buttons
     * refuse to act while it is negative.
     */
    int selected_cal_pos = -1;
    /**
     * Row that setFunc re-highlights. It is copied from the applied file on the first build, and
     * again when the user opens the add-point screen, so returning from that screen lands on the
     * same file.
     */
    int selected_file_pos_for_add = -1;

    /**
     * Usage type of the point pair passed back in the fragment arguments, stored with the new
     * content row.
     */
    String cal_use = "";

    CSVReader csv_reader = null;
    CSVWriter csv_write = null;

    /**
     * Filled only by getCalibPointList and then passed to Util.getLocalizationParameters. Entry i
     * of each known-point list pairs with entry i of the matching measured-point list below.
     */
    Vector<measurepoint> vec_g_point_h = new Vector<>();        // knwon point
    Vector<measurepoint> vec_g_point_v = new Vector<>();
    Vector<measurepoint> vec_m_point_h = new Vector<>();        // measure point
    Vector<measurepoint> vec_m_point_v = new Vector<>();

    /**
     * Lets initTableMenuView seed selected_file_pos_for_add from the applied file only once per
     * fragment instance.
     */
    boolean first_flag = true;

    workoperation work_operation = null;

    /**
     * Job index captured when a calibration is applied, so the later job-list reply can re-select
     * that same job.
     */
    int work_index = -1;        // current work index

    /**
     * Name of the applied file, loaded from the COORD_CALIB_FILE_NAME preference. It is compared
     * with the highlighted row to decide whether an edit must be re-applied.
     */
    String selected_cal_file = "";   // 선택된 cal file
    /**
     * Set only by onDestroyView. It tells the job-list handler to clear the flag instead of
     * navigating back, because the screen is already leaving.
     */
    boolean del_flag = false;

    /**
     * Keeps setFunc from building tables until the first successful job-list reply has selected a
     * job.
     */
    boolean first_work_flag = true;
    /**
     * Set after a successful job edit, so the next job-list reply re-selects the job and finishes
     * the apply flow.
     */
    boolean select_cdc_flag = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * Activity.runOnUiThread runs the block immediately when called on the UI thread, so init and
     * view binding finish before the view is returned. setFunc returns at once here because
     * first_work_flag is still true. Any exception is only printed.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.calibration_fragment, null);
        mActivity.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    setInit();
                    setView(view);
                    setFunc();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Each resume resets the shared title bar to the calibration settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleAndTopMenu(R.string.settings, R.string.coord_calibration, 20);
    }

    /**
     * When leaving, if no file row is highlighted or the applied file name no longer matches any
     * listed row, the work falls back to "no use". Example: the applied a.cdc was deleted, so the
     * loop finds no match, del_flag is set and applyNoSelectedCal sends the job update. If the
     * table is empty, cal_file_exist stays false.
     */
    @Override
    public void onDestroyView() {
        boolean cal_file_exist = false;
        for (int i = 0; i < table_cal_file_info.getChildCount(); i++) {
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(i);
            if (row.file_name.equals(selected_cal_file)) {
                cal_file_exist = true;
                break;
            }
        }
        if (selected_file_pos < 0 || cal_file_exist == false) {
            del_flag = true;
            applyNoSelectedCal();
        }
        super.onDestroyView();
    }



    /**
     * Must run before setView, because setView already issues Get_JobList through work_operation.
     */
    @SuppressLint("NewApi")
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        work_operation = new workoperation(app.getMagnet_libmain());
        work_operation.setEventListener(this);
    }

    /**
     * Binds buttons and header rows, then requests the first job page (start 0, 10 items). The
     * reply arrives in ariseGenEvent as action 10400 / sub-action 1200.
     */
    @SuppressLint("NewApi")
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        // cal file
        table_cal_file_menu = (TableLayout) view.findViewById(R.id.table_cal_file_menu);
        table_cal_file_info = (TableLayout) view.findViewById(R.id.table_cal_file_info);

        // cal content
        table_cal_content_menu = (TableLayout) view.findViewById(R.id.table_cal_content_menu);
        table_cal_content_info = (TableLayout) view.findViewById(R.id.table_cal_content_info);

        view.findViewById(R.id.btn_cal_select_file).setOnClickListener(listener);
        view.findViewById(R.id.btn_cal_del_file).setOnClickListener(listener);
        view.findViewById(R.id.lin_cal_add).setOnClickListener(listener);
        view.findViewById(R.id.btn_cal_create).setOnClickListener(listener);
        btn_cal_result = view.findViewById(R.id.btn_cal_result);
        btn_cal_result.setOnClickListener(listener);
        view.findViewById(R.id.btn_cal_display).setOnClickListener(listener);
        view.findViewById(R.id.btn_cal_del).setOnClickListener(listener);
        view.findViewById(R.id.btn_cal_close).setOnClickListener(listener);

        // file table
        table_cal_file_menu.removeAllViews();
        table_cal_file_menu.addView(new CalibrationFileTableRow(getActivity().getApplicationContext()),
                new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // cal content
        table_cal_content_menu.removeAllViews();
        table_cal_content_menu.addView(new CalibrationTableRow(getActivity().getApplicationContext(), table_row_handler),
                new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // Dismissed by the job-list reply handler or by readCdcFileInfo.
        view_interface.showProgressDialog(getString(R.string.wait_msg2));

        listpage page = new listpage();
        page.startPage = 0;
        page.itemCount = 10;
        page.userId = app.getMagnet_libmain().getUserInfo().userID;
        work_operation.Get_JobList(page);

    }

    /**
     * Builds the file table, restores the highlighted row and loads its points. If the arguments
     * carry a point pair from the add screen, it appends that pair, saves it to the file and
     * re-applies when the file is the applied one.
     */
    @Override
    protected void setFunc() throws Exception {
        if (first_work_flag) return;
        initTableMenuView();

        // Overrides the applied-file position set by initTableMenuView. On first entry both values
        // are equal; after returning from the add screen this is the file the user was adding to.
        selected_file_pos = selected_file_pos_for_add;
        select_cal_file_info(selected_file_pos);
        // Only a real file (index > 0) is read. The "no use" row or an unmatched name leaves the
        // content table as it is.
        if (selected_file_pos > 0) readCdcFileInfo();


        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }
        else {
            if (extras.isEmpty() == true) return;

            // Each "X" value goes to LatO, "Y" to LonO and "Z" to HeightO. saveCalInfo writes them
            // back in that order.
            measurepoint point_known = new measurepoint();
            measurepoint point_measure = new measurepoint();
            point_known.setMeasurePointName(extras.getString("CAL_POINT_NAME"));
            double x = extras.getDouble("CAL_POINT_X");
            double y = extras.getDouble("CAL_POINT_Y");
            double z = extras.getDouble("CAL_POINT_Z");
            double geoid = extras.getDouble("CAL_POINT_GEOID_H");
            double ellip = extras.getDouble("CAL_POINT_ELLIP_H");
            point_known.setLatO(x);
            point_known.setLonO(y);
            point_known.setHeightO(z);
            point_known.geoid_H = geoid;
            point_known.setEllipHeight(ellip);

            point_measure.setMeasurePointName(extras.getString("CAL_POINT_M_NAME"));
            x = extras.getDouble("CAL_POINT_M_X");
            y = extras.getDouble("CAL_POINT_M_Y");
            z = extras.getDouble("CAL_POINT_M_Z");
            geoid = extras.getDouble("CAL_POINT_M_GEOID_H");
            ellip = extras.getDouble("CAL_POINT_M_ELLIP_H");
            point_measure.setLatO(x);
            point_measure.setLonO(y);
            point_measure.setHeightO(z);
            point_measure.geoid_H = geoid;
            point_measure.setEllipHeight(ellip);

            cal_use = extras.getString("CAL_HV_TYPE");

            // Passing the current child count as the position appends the row with the next index.
            // With 3 rows the new row gets 3.
            table_cal_content_info.addView(new CalibrationTableRow(getActivity().getApplicationContext(),
                            point_known, point_measure, cal_use, table_cal_content_info.getChildCount(), table_row_handler, getActivity()),
                    new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            // saveCalInfo rewrites the whole file and then re-reads it. The table is rebuilt from
            // disk, and the parameter vectors are refilled before applySelectedCal uses them.
            saveCalInfo();


            // Re-applies only when the edited file is the applied one, so the stored parameters
            // and Util.setCalibData follow the new point set.
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
            if (row.file_name.equals(selected_cal_file)) {
                applySelectedCal();

                Util.setCalibData(getActivity());
            }

            getArguments().clear(); // 재처리 방지를 위해 bundle clear

        }
    }

    /**
     * Rebuilds the file list and highlights the applied file. If the preference is missing, its
     * default equals the "no use" row name, so row 0 is selected.
     */
    private void initTableMenuView() throws Exception{
        readFileList();

        selected_cal_file = pref.getString("COORD_CALIB_FILE_NAME", getActivity().getString(R.string.cal_no_use));
        select_cal_file_info(selected_cal_file);

        // 최초 1회 : 적용된 cal file 위치를 추가 대상 위치로 사용
        if (first_flag) {
            first_flag = false;
            selected_file_pos_for_add = selected_file_pos;
        }
    }



    /**
     * Row 0 is always the synthetic "no use" entry with index 0. Regular files whose extension is
     * "cdc" in any case follow, in File natural order, numbered from 1 without gaps. Example:
     * b.cdc, a.CDC and notes.txt give "no use"(0), a.CDC(1), b.cdc(2).
     */
    private void readFileList() {
        table_cal_file_info.removeAllViews();

        File dirs = new File(AppPath.CalibrationFilePath);
        File[] files = dirs.listFiles();

        Arrays.sort(files);

        // The index counts only accepted files, so skipped entries leave no gaps in the row
        // numbers.
        int idx = 1;
        String fn = getString(R.string.cal_no_use);
        table_cal_file_info.addView(new CalibrationFileTableRow(getActivity().getApplicationContext(), table_row_handler, 0, fn),
                new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() != true) continue;
            String extension = Util.getExtension(files[i].getName());
            if (!extension.equalsIgnoreCase("cdc")) continue;
            table_cal_file_info.addView(new CalibrationFileTableRow(getActivity().getApplicationContext(), table_row_handler, idx, files[i].getName()),
                    new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            idx++;
        }
    }

    /**
     * Deletes the highlighted file and tells the media scanner about it. Then it rebuilds the list
     * and re-highlights by the applied name. If the deleted file was the applied one,
     * selected_file_pos becomes -1 and the content table is cleared.
     */
    private void deleteSeletedFile(){
        String fn = ((CalibrationFileTableRow)table_cal_file_info.getChildAt(selected_file_pos)).getfile_name();
        String dataPath = AppPath.CalibrationFilePath + fn;
        File calibrationFile = new File(dataPath);

        if (calibrationFile.exists()) {
            calibrationFile.delete();
            MediaScanner ms = MediaScanner.newInstance();
            ms.mediaScanning(getContext(), calibrationFile);
        }
        readFileList();
        // Re-highlighting by name also resets selected_file_pos, because the row indices shift
        // after a removal.
        select_cal_file_info(selected_cal_file);
        readCdcFileInfo();
    }

    /**
     * Asks for confirmation before deleteSeletedFile. The dialog cannot be dismissed without
     * choosing a button.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(R.string.notification)
                .setMessage(R.string.are_you_sure_you_want_to_delete)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSeletedFile();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * On confirmation it removes the highlighted point pair and rewrites the file. It then
     * re-applies the parameters if this file is the applied one.
     */
    private void showDeleteCalDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete_info)
                .setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSeletedCal();
                        // Must follow the row removal: the file is written from the table
                        // contents, then re-read, which refreshes the vectors used by
                        // applySelectedCal.
                        saveCalInfo();

                        CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
                        if (row.file_name.equals(selected_cal_file)) {
                            applySelectedCal();

                            Util.setCalibData(getActivity());
                        }
                    }})
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * On confirmation it acts only while this fragment is still registered under the CALIBRATION
     * tag. Position 0 or below applies "no use"; a real file is applied and then pushed to the
     * job.
     */
    private void showSelectCalDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_apply_this_calibration).setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() == null) {
                            dialog.cancel();
                        }
                        if (getActivity().getSupportFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION)) == null) {
                            dialog.cancel();
                        } else {
                            if (selected_file_pos <= 0) {
                                applyNoSelectedCal();
                            } else {
                                applySelectedCal();
                                applyCalibWork();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Applies the "no use" row: it stores its name, writes COORD_CALIB 100 and updates the current
     * work. It then sends Mod_Job, whose success reply (sub-action 1600) starts the job-list
     * reload. A null current work ends in the outer catch, so no Mod_Job is sent.
     */
    private void applyNoSelectedCal() {

        try {
            // Row 0 is always the "no use" entry built by readFileList.
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(0);

            String fn = row.getfile_name();
            //save calib file name
            edit.putString("COORD_CALIB_FILE_NAME", fn);
            selected_cal_file = fn;
            edit.putInt("COORD_CALIB", 100);
            edit.commit();

            // The in-memory flag becomes 100 when the name equals the "no use" label and 200
            // otherwise. Below, the same field is set again from the file contents.
            workinfo current_info = app.getCurrentWorkInfo();
            if (current_info != null) {
                current_info.workCalib.calibFile = fn;
                if (fn.equals(getString(R.string.cal_no_use))) {
                    current_info.workCoord.workCalib = 100;
                } else {
                    current_info.workCoord.workCalib = 200;
                }
            }

            work_index = app.getCurrentWorkIndex();
            workinfo info = app.getCurrentWorkInfo();
            info.workCalib.calibFile = fn;

            // A read failure leaves calibData empty, which gives workCalib 100.
            String calibData = "";
            try {
                calibData = Util.calibFileToStringData(fn);
            } catch(Exception e) {
            }

            if ("".equals(calibData)) {
                info.workCoord.workCalib = 100;
            } else {
                info.workCoord.workCalib = 200;
            }

            info.workCalib.calibData = calibData;

            view_interface.showProgressDialog(getString(R.string.wait_msg2));
            work_operation.Mod_Job(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the highlighted file name and its flag (100 for the "no use" label, 200 otherwise),
     * then computes two parameter sets from the vec_* lists. Callers must refresh those lists
     * first through getCalibPointList or readCdcFileInfo. This method updates only local state;
     * applyCalibWork sends the job update.
     */
    private void applySelectedCal() {
        try {
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);

            String fn = row.getfile_name();
            //save calib file name
            edit.putString("COORD_CALIB_FILE_NAME", fn);
            selected_cal_file = fn;

            if (fn.equals(getString(R.string.cal_no_use))) {
                edit.putInt("COORD_CALIB", 100);
            } else {
                edit.putInt("COORD_CALIB", 200);
            }
            edit.commit();

            workinfo current_info = app.getCurrentWorkInfo();
            if (current_info != null) {
                current_info.workCalib.calibFile = fn;
                if (fn.equals(getString(R.string.cal_no_use))) {
                    current_info.workCoord.workCalib = 100;
                } else {
                    current_info.workCoord.workCalib = 200;
                }
            }

            try {
                // If the current work is null, the assignment below throws into the inner catch,
                // and none of the CALIB_* preferences are written.
                CalibParameters calib = Util.getLocalizationParameters(vec_m_point_h, vec_g_point_h, vec_m_point_v, vec_g_point_v);

                current_info.workCoord.parameter = calib;

                // Parameters are stored as decimal strings, so a k of 1.0 is saved as "1.0" and
                // must be parsed back when read.
                edit.putString("CALIB_K", String.valueOf(calib.k));
                edit.putString("CALIB_THETA", String.valueOf(calib.theta));
                edit.putString("CALIB_DX", String.valueOf(calib.dx));
                edit.putString("CALIB_DY", String.valueOf(calib.dy));
                edit.putString("CALIB_H0", String.valueOf(calib.h0));
                edit.putString("CALIB_A1", String.valueOf(calib.a1));
                edit.putString("CALIB_A2", String.valueOf(calib.a2));
                edit.commit();


                // A second parameter set from the map variant goes into parameter_map and separate
                // CALIB_MAP_* keys.
                CalibParameters calibMap = Util.getLocalizationParameters4Map(vec_m_point_h, vec_g_point_h, vec_m_point_v, vec_g_point_v);

                current_info.workCoord.parameter_map = calibMap;

                edit.putString("CALIB_MAP_K", String.valueOf(calibMap.k));
                edit.putString("CALIB_MAP_THETA", String.valueOf(calibMap.theta));
                edit.putString("CALIB_MAP_DX", String.valueOf(calibMap.dx));
                edit.putString("CALIB_MAP_DY", String.valueOf(calibMap.dy));
                edit.putString("CALIB_MAP_H0", String.valueOf(calibMap.h0));
                edit.putString("CALIB_MAP_A1", String.valueOf(calibMap.a1));
                edit.putString("CALIB_MAP_A2", String.valueOf(calibMap.a2));
                edit.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the highlighted file name and its contents into the current work info, sets workCalib
     * to 200 when the contents are non-empty and to 100 otherwise, then sends Mod_Job under a
     * progress dialog.
     */
    private void applyCalibWork() {

        try {
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
            String fn = row.getfile_name();

            work_index = app.getCurrentWorkIndex();
            workinfo info = app.getCurrentWorkInfo();
            info.workCalib.calibFile = fn;

            String calibData = "";
            try {
                calibData = Util.calibFileToStringData(fn);
            } catch(Exception e) {
            }

            if ("".equals(calibData)) {
                info.workCoord.workCalib = 100;
            } else {
                info.workCoord.workCalib = 200;
            }

            info.workCalib.calibData = calibData;

            view_interface.showProgressDialog(getString(R.string.wait_msg2));
            work_operation.Mod_Job(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only recolors rows and does not change selected_file_pos. An index outside the table, such
     * as -1, clears every highlight.
     */
    private void select_cal_file_info(int pos) {
        for (int i = 0; i < table_cal_file_info.getChildCount(); i++) {
            if (i == pos) {
                table_cal_file_info.getChildAt(i).setBackgroundColor(Util.getColor(getActivity(), R.color.table_selected_bg_color));
            } else {
                table_cal_file_info.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Highlights by file name and sets selected_file_pos to the matching index, or to -1 when no
     * row matches. If several rows match, the last one wins.
     */
    private void select_cal_file_info(String fn) {
        selected_file_pos = -1;     //can not find fn
        // An empty name returns before any row is recolored, so old highlights stay visible.
        if (fn.equals("")) return;

        for (int i = 0; i < table_cal_file_info.getChildCount(); i++) {
            CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(i);

            if (fn.equals(row.getfile_name())) {
                table_cal_file_info.getChildAt(i).setBackgroundColor(Util.getColor(getActivity(), R.color.table_selected_bg_color));
                selected_file_pos = i;
            } else {
                table_cal_file_info.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void select_cal_content_info(int pos) {
        for (int i = 0; i < table_cal_content_info.getChildCount(); i++) {
            if (i == pos) {
                table_cal_content_info.getChildAt(i).setBackgroundColor(Util.getColor(getActivity(), R.color.table_selected_bg_color));
            } else {
                table_cal_content_info.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Removes the highlighted pair and decrements the stored position of every later row. Example:
     * positions 0..3 with row 1 deleted leave the old rows 2 and 3 at indices 1 and 2 with
     * positions 1 and 2. The selection is then cleared.
     */
    private void deleteSeletedCal(){
        table_cal_content_info.removeViewAt(selected_cal_pos);

        for (int i = 0; i < table_cal_content_info.getChildCount() ;i++){
            if(i >= selected_cal_pos) {
                int position = ((CalibrationTableRow) table_cal_content_info.getChildAt(i)).getPosition() - 1;
                ((CalibrationTableRow) table_cal_content_info.getChildAt(i)).setPosition(position);
            }
        }
        selected_cal_pos = -1;
        select_cal_content_info(-1);

    }

    /**
     * Row 0 ("no use") has no file, so nothing is written for it.
     */
    private void saveCalInfo(){
        if (selected_file_pos == 0) return;

        CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
        String fn = row.getfile_name();

        String dataPath = AppPath.CalibrationFilePath + fn;

        try {
            // Written in EUC-KR, the same encoding readCdcFileInfo uses to read the file back.
            csv_write = new CSVWriter(new FileWriterWithEncoding(dataPath, "EUC-KR"));

            if(table_cal_content_info.getChildCount() > 0) {
                for (int i = 0; i < table_cal_content_info.getChildCount(); i++) {
                    CalibrationTableRow contentRow = (CalibrationTableRow) table_cal_content_info.getChildAt(i);
                    // Each content row becomes two CSV lines, a GRID line for the known point and
                    // a GNSS line for the measured point. Both have 8 fields: tag, name, LatO,
                    // LonO, HeightO, usage, geoid height and ellipsoid height.
                    String[] input_point_known = new String[8];

                    input_point_known[0] = "GRID";
                    input_point_known[1] = contentRow.getPoint_known().getMeasurePointName();
                    input_point_known[2] = String.valueOf(contentRow.getPoint_known().getOriginLatO());
                    input_point_known[3] = String.valueOf(contentRow.getPoint_known().getOriginLonO());
                    input_point_known[4] = String.valueOf(contentRow.getPoint_known().getOriginHeightO());
                    input_point_known[5] = contentRow.getCal_use();
                    input_point_known[6] = String.valueOf(contentRow.getPoint_known().geoid_H);
                    input_point_known[7] = String.valueOf(contentRow.getPoint_known().getEllipHeight());
                    csv_write.writeNext(input_point_known);

                    String[] input_point_measure = new String[8];
                    input_point_measure[0] = "GNSS";
                    input_point_measure[1] = contentRow.getPoint_measure().getMeasurePointName();
                    input_point_measure[2] = String.valueOf(contentRow.getPoint_measure().getOriginLatO());
                    input_point_measure[3] = String.valueOf(contentRow.getPoint_measure().getOriginLonO());
                    input_point_measure[4] = String.valueOf(contentRow.getPoint_measure().getOriginHeightO());
                    input_point_measure[5] = contentRow.getCal_use();
                    input_point_measure[6] = String.valueOf(contentRow.getPoint_measure().geoid_H);
                    input_point_measure[7] = String.valueOf(contentRow.getPoint_measure().getEllipHeight());
                    csv_write.writeNext(input_point_measure);
                }
                // The writer is closed and the file scanned only when at least one row exists.
                csv_write.close();

                MediaScanner ms = MediaScanner.newInstance();
                ms.mediaScanning(getContext(), dataPath);
            }

            // Re-reading rebuilds the table from the saved file and recomputes the residuals.
            readCdcFileInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the content table from the highlighted file. It pairs each GRID line with the next
     * GNSS line, recomputes the parameters, and fills each row's residual using those parameters.
     */
    private void readCdcFileInfo() {
        // Cleared first, so both early returns below leave an empty table with the progress dialog
        // dismissed.
        table_cal_content_info.removeAllViews();
        if (selected_file_pos == -1) {
            view_interface.dismissProgressDialog();
            return;
        }

        //stop read
        if (selected_file_pos == 0) {
            view_interface.dismissProgressDialog();
            return;
        }

        CalibrationFileTableRow row = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
        String fn = row.getfile_name();

        String dataPath = AppPath.CalibrationFilePath + fn;

        try {
            csv_reader = new CSVReader(new BufferedReader(new InputStreamReader(new FileInputStream(dataPath), "EUC-KR")));

            measurepoint point_known = null, point_measure = null;
            String cal_use;
            double geoid = 0.0, ellip = 0.0;

            // Pairing state: 0 means waiting for GRID, 1 means GRID seen, 2 means a pair is
            // complete. A GNSS line at state 0 is ignored. A second GRID before GNSS replaces the
            // pending known point. Example: GRID P1, GNSS P1m, GRID P2 adds one row; the trailing
            // GRID adds nothing.
            int pass = 0;
            int index = -1;

            while (true) {
                String[] input = csv_reader.readNext();
                if (input == null) {
                    break;
                }

                try {
                    // Lines with fewer than 6 fields are skipped, such as the single empty field
                    // written when a file is created.
                    if (input.length < 6) {
                        continue;
                    }

                    // The coordinates are parsed before the tag is checked. A non-numeric value
                    // throws into the catch below, which stops reading and returns before any
                    // residual is computed.
                    double x = Double.valueOf(input[2]);
                    double y = Double.valueOf(input[3]);
                    double z = Double.valueOf(input[4]);
                    cal_use = input[5];

                    // Columns 6 and 7 are optional. If they are missing or not numeric, the value
                    // is 0.0.
                    geoid = 0.0;
                    try {
                        geoid = Double.valueOf(input[6]);
                    } catch (Exception e) {

                    }

                    ellip = 0.0;
                    try {
                        ellip = Double.valueOf(input[7]);
                    } catch (Exception e) {

                    }

                    // A line with any other tag leaves the pairing state unchanged.
                    if (input[0].equals("GRID")) {
                        point_known = new measurepoint();

                        point_known.setMeasurePointName(input[1]);

                        point_known.setLatO(x);
                        point_known.setLonO(y);
                        point_known.setHeightO(z);
                        point_known.geoid_H = geoid;
                        point_known.setEllipHeight(ellip);

                        if (pass == 0) {
                            pass = 1;
                        }

                    } else if (input[0].equals("GNSS")) {
                        point_measure = new measurepoint();

                        point_measure.setMeasurePointName(input[1]);

                        point_measure.setLatO(x);
                        point_measure.setLonO(y);
                        point_measure.setHeightO(z);
                        point_measure.geoid_H = geoid;
                        point_measure.setEllipHeight(ellip);

                        if (pass == 1) {
                            pass = 2;
                        }
                    }

                    if (pass != 2) {
                        continue;
                    }

                    // Rows are numbered from 0 in the order their pairs complete.
                    index++;
                    table_cal_content_info.addView(new CalibrationTableRow(getActivity().getApplicationContext(),
                                    point_known, point_measure, cal_use, index, table_row_handler, getActivity()),
                            new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    pass = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            csv_reader.close();

            // Refreshes the vectors from the new rows, so later apply and result actions use this
            // file's points.
            getCalibPointList();
            CalibParameters calib = Util.getLocalizationParameters(vec_m_point_h, vec_g_point_h, vec_m_point_v, vec_g_point_v);

            workinfo current_info = app.getCurrentWorkInfo();
            // Without a current work, a temporary workinfo is used so the residuals can still be
            // computed.
            if (current_info == null) {
                current_info = new workinfo();
            }

            // 잔차 계산을 위해 임시로 calib 적용 후 원래 값으로 복구
            int savedWorkCalib = current_info.workCoord.workCalib;
            CalibParameters parameter = current_info.workCoord.parameter;
            current_info.workCoord.workCalib = 200;
            current_info.workCoord.parameter = calib;

            for(int i = 0 ;i < table_cal_content_info.getChildCount(); i ++){
                CalibrationTableRow contentRow = (CalibrationTableRow)table_cal_content_info.getChildAt(i);
                contentRow.setResidual(current_info);
            }

            // Restoring both fields means that viewing a file does not change the job's applied
            // calibration.
            current_info.workCoord.workCalib = savedWorkCalib;
            current_info.workCoord.parameter = parameter;
            view_interface.dismissProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }



    }




    /**
     * 버튼 click event set
     * Cal file add, delete 화면의 버튼
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        // Dispatches the screen's buttons by view id. Every button that needs a selection shows a
        // toast instead of acting when the index is not valid.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_cal_close:
                    view_interface.viewPreviousScreen();
                    break;

                case R.id.btn_cal_create:
                    add_file_dialog();
                    break;

                // Adding points needs a real file (index > 0). The position is kept so that
                // setFunc re-highlights it when the add screen returns its point pair through the
                // arguments.
                case R.id.lin_cal_add:
                    if (selected_file_pos > 0) {
                        selected_file_pos_for_add = selected_file_pos;
                        view_interface.viewScreen(ConstantValue.CALIBRATION_ADD,  null);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show();
                    }
                    break;

                // -1 shows a toast, 0 applies "no use", and a real file refreshes the point
                // vectors, applies them and pushes the job. Both apply paths send Mod_Job.
                case R.id.btn_cal_select_file:
                    try {
                        if (selected_file_pos == -1) {
                            Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show();
                        } else {
                            //no apply cal
                            if (selected_file_pos == 0) {
                                applyNoSelectedCal();
                            } else {
                                // Must come before applySelectedCal, which reads the vec_* lists
                                // this call fills.
                                getCalibPointList();

                                applySelectedCal();
                                applyCalibWork();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.btn_cal_del_file:
                    // Index 0 is excluded, so the synthetic "no use" row can never be deleted.
                    if (selected_file_pos <= 0)
                        Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show();
                    else
                        showDeleteDialog();
                    break;

                case R.id.btn_cal_result:
                    if (selected_file_pos == -1) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show();
                    } else {
                        if (selected_file_pos == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_file, Toast.LENGTH_SHORT).show();
                        } else {
                            // The parameters are computed fresh from the current rows for display
                            // only; nothing is stored.
                            getCalibPointList();
                            CalibParameters calib = Util.getLocalizationParameters(vec_m_point_h, vec_g_point_h, vec_m_point_v, vec_g_point_v);
                            result_calib_dialog(calib);
                        }
                    }

                    break;

                case R.id.btn_cal_display:
                    // The display and delete actions both need a highlighted content row.
                    if (selected_cal_pos < 0) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_info, Toast.LENGTH_SHORT).show();
                    } else{
                        display_dialog();
                    }
                    break;

                case R.id.btn_cal_del:
                    if(selected_cal_pos < 0) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.please_select_info, Toast.LENGTH_SHORT).show();
                    } else{
                        showDeleteCalDialog();
                    }
                    break;
            }
        }
    };


    /**
     * 선택된 자료 위치 반환
     * 자료 선택 동기화 위해서 사용
     */
    public Handler table_row_handler = new Handler() {
        // Rows report taps with a "view" code and a "pos" index. Code 100 selects a file row and
        // code 300 selects a content row.
        public void handleMessage(android.os.Message msg) {
            Bundle bd = msg.getData();

            switch (bd.getInt("view")) {
                case 100:
                    selected_file_pos = bd.getInt("pos");
                    select_cal_file_info(selected_file_pos);
                    // The file read is posted to dialog_handler instead of being called directly,
                    // so it runs on a later message-loop turn after the highlight is applied.
                    dialog_handler.sendMessage(Message.obtain(dialog_handler, 1, "dialog_show"));
                    break;
                case 300:
                    selected_cal_pos = bd.getInt("pos");
                    select_cal_content_info(selected_cal_pos);
                    break;
            }
        }
    };

    /**
     * Message what == 1 reloads the content table for the currently selected file.
     */
    Handler dialog_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if(msg.what == 1){
                readCdcFileInfo();
            }
        }
    };


    /**
     * Cal file 생성 다이얼로그
     */
    private void add_file_dialog() {
        // The popup returns the new file name through onActivityResult with request code
        // CALIBRATION_ADD_FILE.
        final CalibrationAddFilePopupDialog dia_fdcf = new CalibrationAddFilePopupDialog();
        dia_fdcf.setTargetFragment(this, ConstantValue.CALIBRATION_ADD_FILE);
        dia_fdcf.show(getFragmentManager(), String.valueOf(ConstantValue.CALIBRATION_ADD_FILE));
    }

    /**
     * Passes the seven parameter values as doubles under the same CALIB_* names that
     * applySelectedCal uses for preferences.
     */
    private void result_calib_dialog(CalibParameters calib) {
        Bundle extras = new Bundle();
        extras.putDouble("CALIB_K", calib.k);
        extras.putDouble("CALIB_THETA", calib.theta);
        extras.putDouble("CALIB_DX", calib.dx);
        extras.putDouble("CALIB_DY", calib.dy);
        extras.putDouble("CALIB_H0", calib.h0);
        extras.putDouble("CALIB_A1", calib.a1);
        extras.putDouble("CALIB_A2", calib.a2);

        final CalibrationResultPopupDialog dia_crif = new CalibrationResultPopupDialog();
        dia_crif.setTargetFragment(this, ConstantValue.CALIBRATION_RESULT);
        dia_crif.setArguments(extras);
        dia_crif.show(getFragmentManager(), String.valueOf(ConstantValue.CALIBRATION_RESULT));
    }

    private void display_dialog() {
        measurepoint point_known = (((CalibrationTableRow) table_cal_content_info.getChildAt(selected_cal_pos)).getPoint_known());
        // The measured point is taken from getPoint_measure_calib, not from the getPoint_measure
        // value that saveCalInfo writes.
        measurepoint point_measure = (((CalibrationTableRow) table_cal_content_info.getChildAt(selected_cal_pos)).getPoint_measure_calib());
        String cal_usetmp = (((CalibrationTableRow) table_cal_content_info.getChildAt(selected_cal_pos)).getCal_use());
        // The number of decimals comes from the current work's coordinate display format, so a
        // current work must exist here.
        int point_decimal_point = Util.decimal2Num(app.getCurrentWorkInfo().workDisplay.coordFormat);

        Bundle extras = new Bundle();
        extras.putString("point_known_name", point_known.getMeasurePointName());
        extras.putString("point_known_x", Util.AppPointDecimalString(point_known.getX(), point_decimal_point));
        extras.putString("point_known_y", Util.AppPointDecimalString(point_known.getY(), point_decimal_point));
        extras.putString("point_known_z", Util.AppPointDecimalString(point_known.getZ(), point_decimal_point));

        extras.putString("point_measure_name", point_measure.getMeasurePointName());
        extras.putString("point_measure_x", Util.AppPointDecimalString(point_measure.getX(), point_decimal_point));
        extras.putString("point_measure_y", Util.AppPointDecimalString(point_measure.getY(), point_decimal_point));
        extras.putString("point_measure_z", Util.AppPointDecimalString(point_measure.getZ(), point_decimal_point));

        extras.putString("cal_use", cal_usetmp);


        final CalibrationDisplayPopupDialog dia_cafcl = new CalibrationDisplayPopupDialog();
        dia_cafcl.setArguments(extras);
        dia_cafcl.setTargetFragment(this, ConstantValue.CALIBRATION_DISPLAY);
        dia_cafcl.show(getFragmentManager(), String.valueOf(ConstantValue.CALIBRATION_DISPLAY));
    }


    /**
     * Rebuilds the shared app point lists and the four vectors from the content table. The app
     * lists get every row. The vectors are split by usage against R.array.cal_use, which needs at
     * least 3 entries.
     */
    private void getCalibPointList() {
        app.calibPointKnown.clear();
        app.calibPointMeasure.clear();

        vec_g_point_h.clear();
        vec_g_point_v.clear();
        vec_m_point_h.clear();
        vec_m_point_v.clear();

        String[] _cal_use = getResources().getStringArray(R.array.cal_use);

        // Example: usages [cal_use[1], cal_use[3], cal_use[0]] put rows 0 and 1 in the horizontal
        // lists and only row 1 in the vertical lists; row 2 is left out of both.
        for (int j = 0; j < table_cal_content_info.getChildCount(); j++) {
            CalibrationTableRow row = (CalibrationTableRow) table_cal_content_info.getChildAt(j);

            app.calibPointKnown.add(row.getPoint_known());
            app.calibPointMeasure.add(row.getPoint_measure());

            // Usage cal_use[0] keeps the pair in the app lists but out of every parameter
            // computation.
            if (row.getCal_use().equals(_cal_use[0])) {
                continue;
            } else if (row.getCal_use().equals(_cal_use[1])) {       //H
                vec_g_point_h.add(row.getPoint_known());
                vec_m_point_h.add(row.getPoint_measure());
            } else if (row.getCal_use().equals(_cal_use[2])) {       //V
                vec_g_point_v.add(row.getPoint_known());
                vec_m_point_v.add(row.getPoint_measure());
            } else {
                vec_g_point_h.add(row.getPoint_known());
                vec_m_point_h.add(row.getPoint_measure());
                vec_g_point_v.add(row.getPoint_known());
                vec_m_point_v.add(row.getPoint_measure());
            }
        }
    }

    /**
     * 다이얼로그 callback
     * Cal file 생성 팝업, Cal 자료 display 팝업
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the target-fragment popups: creating a file, and changing a point
        // pair's usage.
        switch (requestCode) {
            case ConstantValue.CALIBRATION_ADD_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        //get file create data
                        String fn = data.getStringExtra("CAL_FILE_NAME") + ".cdc";

                        String dataPath = AppPath.CalibrationFilePath + fn;

                        new File(dataPath).exists();
                        csv_write = new CSVWriter(new FileWriterWithEncoding(dataPath, "EUC-KR"));

                        // A one-field line gives the file content. readCdcFileInfo skips it
                        // because it has fewer than 6 fields.
                        String[] header = {""};
                        csv_write.writeNext(header);
                        csv_write.close();

                        MediaScanner ms = MediaScanner.newInstance();
                        ms.mediaScanning(getContext(), dataPath);

                        // The list is rebuilt before highlighting by name, so the new file's row
                        // exists and selected_file_pos points to it.
                        readFileList();
                        select_cal_file_info(fn);    //Highlight 자료

                        readCdcFileInfo();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case ConstantValue.CALIBRATION_DISPLAY:
                if (resultCode == getActivity().RESULT_OK) {
                    try {
                        String cal_use_set = data.getStringExtra("ret_cal_use");
                        CalibrationTableRow row = (CalibrationTableRow) table_cal_content_info.getChildAt(selected_cal_pos);
                        // The file is rewritten only when the usage actually changed. saveCalInfo
                        // then rebuilds the rows, so the highlight is restored by index below.
                        if (!row.getCal_use().equals(cal_use_set)) {
                            row.setCal_use(cal_use_set);
                            saveCalInfo();
                        }

                        select_cal_content_info(selected_cal_pos);

                        // 적용 중인 cal file이면 다시 적용
                        CalibrationFileTableRow row_tmp = (CalibrationFileTableRow) table_cal_file_info.getChildAt(selected_file_pos);
                        // Re-applies only when the edited file is the applied one, matching the
                        // same check in setFunc and the delete dialog.
                        if (row_tmp.file_name.equals(selected_cal_file)) {
                            applySelectedCal();

                            Util.setCalibData(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                return;
        }
    }

    /**
     * Receives asynchronous results from workoperation. Sub-action 1200 is the job-list reply and
     * 1600 is the job-edit reply. The apply flow is: Mod_Job, then 1600 success, then Get_JobList,
     * then 1200 success, which re-selects work_index and leaves the screen.
     */
    @Override
    public void ariseGenEvent(senderObject _obj, String _str, int _action) {
        Log.i(TAG, "####  str = " + _str + ", action = " + _action);

        switch (_action) {
            case 10400: {
                // If the app handles the return code as a concurrent logout, nothing else in this
                // event is processed.
                if(app.logoutConcurrent(_obj.getRetCode(), getActivity()))
                    return;

                switch (_obj.getSubActionCode()) {

                    //worklist
                    case 1200: {
                        // -1 shows the library message as a toast. 1 is success. Any other code
                        // only dismisses the progress dialog.
                        switch (_obj.getRetCode()) {
                            case -1: {
                                try {
                                    Toast.makeText(getActivity(), _obj.getMessage() + ", retCode = " + _obj.getRetCode(), Toast.LENGTH_SHORT).show();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // 조회 성공
                            case 1: {
                                try {
                                    // The first successful reply selects the most recent job,
                                    // using the off-work key when the app is in off-work mode. It
                                    // then runs setFunc, which was held back until now. The -1
                                    // default is used when no job was stored.
                                    if (first_work_flag) {
                                        first_work_flag = false;

                                        listpage nMagnetWork = new listpage();
                                        Vector<Integer> multiSelect = new Vector<>();
                                        multiSelect.add(app.isOffWork() ? app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK_OFF", -1) : app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK", -1));
                                        nMagnetWork.pick_itemIDX = multiSelect;
                                        work_operation.Select_Job(nMagnetWork);
                                        setFunc();
                                        Util.setCalibData(getActivity());
                                    }

                                    // Set only after a successful job edit, so this branch runs
                                    // once per apply.
                                    if(select_cdc_flag){
                                        select_cdc_flag = false;

                                        listpage nMagnetListPage = new listpage();
                                        Vector<Integer> multiSelect = new Vector<>();
                                        multiSelect.add(work_index);
                                        nMagnetListPage.pick_itemIDX = multiSelect;
                                        work_operation.Select_Job(nMagnetListPage);

                                        Util.setCalibData(getActivity());

                                        // cal file 없으면 현재 작업에 cal file은 'No use'
                                        if (del_flag) {
                                            // The onDestroyView path only clears the flag.
                                            // Otherwise the apply is finished and the screen goes
                                            // back.
                                            del_flag = false;
                                        } else {
                                            view_interface.viewPreviousScreen();
                                        }
                                    }

                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        // Dismisses the dialog for every return code of the job-list reply,
                        // including the failure toast path.
                        view_interface.dismissProgressDialog();
                        break;
                    }

                    //job edit
                    case 1600: {
                        // A successful edit keeps the progress dialog shown and reloads the job
                        // list. The 1200 branch above completes the apply.
                        int retcode = _obj.getRetCode();
                        switch (retcode) {
                            case -1: {
                                try {
                                    Toast.makeText(getActivity(), _obj.getMessage() + ", retCode = " + _obj.getRetCode(), Toast.LENGTH_SHORT).show();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case 1: {
                                try {
                                    // Must be set before Get_JobList, so the reply is handled as
                                    // the end of an apply and not as a plain refresh.
                                    select_cdc_flag = true;

                                    listpage page = new listpage();
                                    page.startPage = 0;
                                    page.itemCount = 10;
                                    page.userId = app.getMagnet_libmain().getUserInfo().userID;
                                    work_operation.Get_JobList(page);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
}
