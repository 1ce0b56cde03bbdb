/*
 * Lets the user pick a flight job, a deliverable type and, where the job has several repeats, one
 * repeat, then registers a deliverable record for that job on the server. Types 2 to 5 first write
 * a CSV file through PdcAsyncTask: route design, route results, a copied flight log, or image
 * metadata. Type 20 (modeling) skips the file and sends a record right away, after a check for an
 * existing modeling entry. Both paths end in PdcAchieveOperation.Add_Job, and the reply comes back
 * through ariseGenEvent, which closes the screen on success. The selected job, selected type,
 * output file, alarm flag and repeat info are fields shared between the click handlers, the task's
 * callable, its result listener and the server callback.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.PdcAchieveOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcAchieveType;
import com.quadaro.polarisms.entity.pdc.PdcAchieveTypeList;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Acts as the magnetListner for both the deliverable operation and the point operation, so every
 * server reply for this screen comes through ariseGenEvent.
 */
public class PdcAddAchieveFragment extends BaseFragment implements magnetListner {

    public static final String TAG = "PdcAddAchieveFragment";

    // view
    private TableLayout table_list, table_menu;
    private Spinner spinner_flight_name = null;
    private TextView tv_reg_date = null;
    private LinearLayout lin_repeat_info = null;
    private Spinner spinner_select_repeat = null;
    private Button btn_add = null, btn_close = null;

    // define
    private PdcAchieveOperation pdcAchieveOperation = null;
    /**
     * Supplies both the rows of the type table and the lookup from a type code to its name and
     * description when a record is built.
     */
    private PdcAchieveTypeList achieveTypeList = null;
    private PdcPointOperation pdcPointOperation = null;
    private String mDestDirStr = "";

    // values
    private workinfo mWorkInfo = null;
    /**
     * Comes from PdcGlobal. The flight spinner is filled in this same order, so a spinner position
     * is used directly as an index into this vector.
     */
    private Vector<GLVPdcJobInfo> mJobList = null;
    /**
     * The job every deliverable is built for. It stays null if the job list is empty, and the add
     * button then only shows an error toast.
     */
    private GLVPdcJobInfo mSelectedJobInfo = null;
    /**
     * Holds the type code of the checked row (2, 3, 4, 5 or 20 are acted on). It starts as the
     * code of the first type in the list.
     */
    private int mSelectedType = 0;

    /**
     * Written by the create method that runs in the task's callable and read by the result
     * listener, which passes it to addAchieveNormal. It is reset to null at the start of each run.
     */
    private File mAchieveFile = null;
    /**
     * Cleared by any create method that has already shown its own specific toast, so that the
     * listener does not add the generic failure toast on top of it.
     */
    private boolean mAlarmFlag = true;
    /**
     * Set by the type 3, 4 and 5 create methods to the repeat they used. It is reset to null at
     * each run, so a type 2 record gets status 0.
     */
    private PdcFlightRepeatInfo mRepeatInfo = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        View v = inflater.inflate(R.layout.pdc_add_achieve_fragment, null);

        // The order matters: setView needs nothing from setInit, but setFunc fills the views found
        // by setView using the type list made in setInit. Any exception is only printed, and the
        // view is still returned, possibly only partly wired.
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
        // Both operations are built on the app's shared library instance and report to this
        // fragment. Add_Job replies arrive as sub code 22200 and Get_JobList replies as 25100.
        pdcAchieveOperation = new PdcAchieveOperation(app.getMagnet_libmain());
        pdcAchieveOperation.setEventListener(this);
        pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
        pdcPointOperation.setEventListener(this);
        achieveTypeList = new PdcAchieveTypeList(mActivity);
        mDestDirStr = PdcGlobal.getImagePath(mActivity);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);
        spinner_flight_name = v.findViewById(R.id.spinner_select_flight_name);
        tv_reg_date = v.findViewById(R.id.tv_reg_date);
        lin_repeat_info = v.findViewById(R.id.lin_repeat_info);
        spinner_select_repeat = v.findViewById(R.id.spinner_select_repeat);

        btn_add = v.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(listener);
        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(listener);

        table_menu = v.findViewById(R.id.table_menu);
        table_list = v.findViewById(R.id.table_list);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Must run after setView, because it adds rows to table_menu and table_list.
        initAchieveTypeList();
        // mWorkInfo and mJobList must be set before initSpinnerForFlightJob, which indexes
        // mJobList and triggers the date and repeat spinner updates.
        mWorkInfo = app.getCurrentWorkInfo();
        mJobList = PdcGlobal.getPdcJobList();
        initSpinnerForFlightJob();
    }

    /**
     * Builds the type table with one row per entry of typeList and checks only the first. For
     * example, if the first type has code 2, the screen opens with mSelectedType 2 and only the
     * first row checked.
     */
    private void initAchieveTypeList() {
        // This row is given only the menu table, acting as a header built from the same row class.
        // It is not kept after setMenu.
        PdcAddAchieveTableRow r = new PdcAddAchieveTableRow(mActivity, table_row_handler);
        r.setMenu(table_menu);

        for (int i = 0; i < achieveTypeList.typeList.size(); i++) {
            PdcAddAchieveTableRow row = new PdcAddAchieveTableRow(mActivity, table_row_handler);
            PdcAchieveType type = achieveTypeList.typeList.get(i);
            // radioAction later treats child i of table_list as typeList entry i. That holds as
            // long as setData adds exactly one child per type, in this loop's order.
            row.setData(table_list, type);
            if (i == 0) {
                mSelectedType = type.getType();
                row.setRbtnSelect(true);
            } else {
                row.setRbtnSelect(false);
            }
        }
    }

    /**
     * Rows report taps through this handler with a Bundle. Only messages whose "view" value is 100
     * are handled; their "pos" is the index of the tapped row.
     */
    public Handler table_row_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bun = msg.getData();
            if(bun.getInt("view") == 100) {
                int pos = bun.getInt("pos");
                radioAction(pos);
            }
        }
    };

    /**
     * Looks up the type at pos, stores its code, then rechecks every row so that only row pos
     * stays selected. An out-of-range pos throws inside the try, so mSelectedType and the
     * checkmarks stay as they were.
     */
    private void radioAction(int pos) {
        try {
            PdcAchieveType info = achieveTypeList.typeList.get(pos);
            mSelectedType = info.getType();

            for (int i = 0; i < table_list.getChildCount(); i++) {
                // The cast assumes every child of table_list is a row created in
                // initAchieveTypeList.
                PdcAddAchieveTableRow row = (PdcAddAchieveTableRow) table_list.getChildAt(i);
                if (i == pos) {
                    row.setRbtnSelect(true);
                } else {
                    row.setRbtnSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the flight spinner with job flight names in mJobList order and restores the position
     * kept in PdcGlobal. If mJobList is empty or the saved position is out of range, get throws,
     * the catch prints it, and mSelectedJobInfo stays null.
     */
    private void initSpinnerForFlightJob() {
        try {
            List<String> spinner_list = new ArrayList<>();
            for (int i = 0; i < mJobList.size(); i++) {
                GLVPdcJobInfo info = mJobList.get(i);
                spinner_list.add(info.getFlightName());
            }

            ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, spinner_list);
            spinner_adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_flight_name.setAdapter(spinner_adapter);
            int select_pos = PdcGlobal.getSelectedFlightJobPos();  // 비행 선택 상태 글로벌 저장
            mSelectedJobInfo = mJobList.get(select_pos);  // 선택된 job 저장
            // Passing false selects the item without animating the change.
            spinner_flight_name.setSelection(select_pos, false);
            // Called directly because the item listener is only attached below, so the date and
            // repeat spinner must be filled here for the restored position.
            selectSpinnerForFlightJob(select_pos);

            spinner_flight_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectSpinnerForFlightJob(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the job at position the current one, shows its registration date reformatted with the
     * given pattern, and rebuilds the repeat spinner for it. A conversion failure skips the repeat
     * rebuild, because both steps share one try.
     */
    private void selectSpinnerForFlightJob(int position) {
        try {
            GLVPdcJobInfo info = mJobList.get(position);  // 선택된 job 저장
            mSelectedJobInfo = info;

            if (mSelectedJobInfo != null) {
                String date_str = Util.convertDateStr2Str(info.getRegDate(), "yyyy-MM-dd HH:mm:ss");
                tv_reg_date.setText(date_str);
            }
            setSpinnerRepeat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the repeat spinner for the current job. With no repeats it shows one entry, the
     * separator plus the flight name. Otherwise it shows the file name of each repeat's photo
     * path. The repeat row is visible only with two or more entries: for example, 3 repeats give 3
     * entries and a visible row, while 1 repeat gives 1 entry and a hidden row.
     */
    private void setSpinnerRepeat() {
        List<PdcFlightRepeatInfo> rInfo_list = mSelectedJobInfo == null ?
                null : mSelectedJobInfo.getFlightRepeatList();

        List<String> spinner_list = new ArrayList<>();
        // With no repeat list, position 0 selected below lies outside the empty list. The type 3,
        // 4 and 5 create methods then fall into their error branch instead of reading a repeat.
        if (rInfo_list == null || rInfo_list.size() <= 0) {
            String s = File.separator + mSelectedJobInfo.getFlightName();
            spinner_list.add(s);
            lin_repeat_info.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < rInfo_list.size(); i++) {
                String file_name = Util.getFileName(rInfo_list.get(i).getPhotoPath());
                spinner_list.add(file_name);
            }
            if (rInfo_list.size() <= 1) {
                lin_repeat_info.setVisibility(View.GONE);
            } else {
                lin_repeat_info.setVisibility(View.VISIBLE);
            }
        }

        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, spinner_list);
        spinner_adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_select_repeat.setAdapter(spinner_adapter);

        // Resetting to position 0 on each job change makes the create methods use the first repeat
        // unless the user picks another.
        spinner_select_repeat.setSelection(0, false);
    }

    /**
     * Close returns to the previous screen. Add checks that a job is chosen, then sends types 2 to
     * 5 to the file-based path and type 20 to the modeling path. Any other code only prompts for a
     * type.
     */
    private View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    view_interface.viewPreviousScreen();
                    break;
                case R.id.btn_add:
                    if (mSelectedJobInfo == null) {
                        Util.showToast(mActivity, R.string.pdc_error_select_flight);
                        return;
                    } else {
                        switch (mSelectedType) {
                            case 2:  // 비행 경로
                            case 3:  // 경로 비행 결과
                            case 4:  // 비행 로그
                            case 5:  // 이미지 메타 정보
                                reqAddAchieve();
                                break;
                            case 20:  // 모델링
                                reqAddAchieveModeling();
                                break;
                            default:
                                Util.showToast(mActivity, getString(R.string.please_select_an_flight_achieve_type));
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by back or outside taps. Only
     * confirming runs the duplicate check and then the modeling request; cancel just closes the
     * dialog.
     */
    private void reqAddAchieveModeling() {
        AlertDialog dialog;

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mActivity);
        alert_confirm.setTitle(R.string.notification).setMessage(R.string.pdc_add_achieve).setCancelable(false).setPositiveButton(R.string.confirm,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog_interface, int i) {
                    boolean dupFlag = checkDupAchieveModeling();
                    if (dupFlag) {
                        String msg = getString(R.string.pdc_already_progress_achieve);
                        Util.showToast(mActivity, msg);
                    } else {
                        addAchieveModeling();
                    }
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog_interface, int i) {
                    dialog_interface.cancel();
                }
            });
        dialog = alert_confirm.create();
        dialog.show();
    }

    /**
     * Returns true when PdcGlobal.pdcAchieveList already holds a type 20 entry whose flight index
     * equals the selected job's index. A null or empty list gives false. For example, entries
     * (type 3, flight 7) and (type 20, flight 7) with selected job 7 return true on the second
     * entry.
     */
    private boolean checkDupAchieveModeling() {
        Vector<PdcAchieveInfo> achieveList = PdcGlobal.pdcAchieveList;
        if (achieveList != null && achieveList.size() > 0) {
            for (int i = 0; i < achieveList.size(); i++) {
                PdcAchieveInfo info = achieveList.get(i);
                int type = info.getType();
                int idx = info.getFlight_idx();
                if (type == 20
                        && idx == mSelectedJobInfo.getIdx()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a type 20 record with no local file: status -1, empty end date and path, and photo
     * index -1. It shows the save progress dialog before calling Add_Job, and the 22200 reply in
     * ariseGenEvent dismisses it. If building the record throws, the dialog has not been shown
     * yet, so only a failure toast appears.
     */
    private void addAchieveModeling() {
        try {
            PdcAchieveInfo aInfo = new PdcAchieveInfo();

            // set prj_idx
            aInfo.setPrj_idx(mWorkInfo.workIndex);

            // set flight
            aInfo.setFlight_idx(mSelectedJobInfo.getIdx());
            aInfo.setFlight_name(mSelectedJobInfo.getFlightName());

            // set achieve type
            PdcAchieveType typeInfo = achieveTypeList.getAchieveInfoByType(20);
            aInfo.setType(typeInfo.getType());
            aInfo.setType_name(typeInfo.getAchieveType());
            aInfo.setDescript(typeInfo.getAchieveTypeDescript());

            // set date
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
            String date = fmt.format(new Date());
            aInfo.setReg_date(date);
            aInfo.setStatus(-1);
            aInfo.setEnd_date("");
            aInfo.setAchieve_path("");

            // set photo
            aInfo.setPhoto_idx(-1);

            // save, to server
            view_interface.showProgressDialog(getString(R.string.wait_save));
            pdcAchieveOperation.Add_Job(aInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_fail_to_create_the_achieve);
        }
    }

    /**
     * 산출물 추가 처리
     */
    private void reqAddAchieve() {
        // Same confirmation dialog as the modeling path, but without a duplicate check; confirming
        // goes straight to addAchieve.
        AlertDialog dialog;

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mActivity);
        alert_confirm.setTitle(R.string.notification).setMessage(R.string.pdc_add_achieve).setCancelable(false).setPositiveButton(R.string.confirm,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog_interface, int i) {
                    addAchieve();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_interface, int i) {
                dialog_interface.cancel();
            }
        });
        dialog = alert_confirm.create();
        dialog.show();
    }

    /**
     * Only type 2 needs data that may not be loaded yet. If the selected job's route is null or
     * empty, it asks the server for that job's points with a page whose pick list holds only the
     * job's index, and shows a wait dialog. The 25100 reply stores the route and calls
     * actionAddAchieve. Every other case calls actionAddAchieve directly.
     */
    private void addAchieve() {
        if (mSelectedType == 2) {
            Vector<PdcPointInfo> route_list = mSelectedJobInfo.getFlightRoute();
            if (route_list == null || route_list.size() <= 0) {
                // 경로가 없으면 서버에서 먼저 받아온 뒤 생성
                listpage page = new listpage();
                page.startPage = 0;
                page.itemCount = 10;
                Vector<Integer> pick_list = new Vector<>();
                pick_list.add(mSelectedJobInfo.getIdx());
                page.pick_itemIDX = pick_list;
                pdcPointOperation.Get_JobList(page);
                view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
            } else {
                actionAddAchieve();
            }
        } else {
            actionAddAchieve();
        }
    }

    /**
     * Runs one deliverable build: it resets mAchieveFile and mAlarmFlag, runs the create method
     * for mSelectedType through PdcAsyncTask, and hands the Boolean result to the listener. True
     * passes the file on to addAchieveNormal. False shows the generic failure toast only while
     * mAlarmFlag is still true, then closes the progress dialog.
     */
    private void actionAddAchieve() {
        try {
            mAchieveFile = null;
            mAlarmFlag = true;

            PdcAsyncTask task = new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {  // 쓰레드 구동 기능
                    // Cleared here so that a repeat left over from an earlier run never sets the
                    // status of a type 2 record.
                    mRepeatInfo = null;
                    switch (mSelectedType) {
                        case 2:
                            return createAchieveWaypoint();
                        case 3:
                            return createAchieveWaypointResult();
                        case 20:
                            // The click handler sends type 20 to the modeling path, so reaching
                            // this case yields false with mAlarmFlag still true, which shows the
                            // generic failure toast.
                            return false;  // 여기 안들어와야 함
                        case 4:
                            return createAchieveFlightInfo();
                        case 5:
                            return createAchieveMeta();
                        default:
                            Util.showToast(mActivity, getString(R.string.please_select_an_flight_achieve_type));
                            // This case has already shown its own prompt, so the flag is cleared
                            // to keep the listener from adding the failure toast.
                            mAlarmFlag = false;
                            return false;
                    }
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean result) {
                    if (result) {
                        addAchieveNormal(mSelectedType, mAchieveFile);
                    } else {
                        if (mAlarmFlag) {
                            Util.showToast(mActivity, R.string.pdc_fail_to_create_the_achieve);
                        }
                        view_interface.dismissProgressDialog();
                    }
                }
            });
            task.execute();
            // On success this dialog stays open through addAchieveNormal until the 22200 reply in
            // ariseGenEvent dismisses it.
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_fail_to_create_the_achieve);
        }
    }

    /**
     * Builds the record for a file-based deliverable, as in addAchieveModeling, with these
     * differences: the status is the used repeat's repeat count or 0, the end date equals the
     * registration date, and the path is the file's absolute path or empty.
     */
    private void addAchieveNormal(int type, File achieveFile) {
        try {
            PdcAchieveInfo aInfo = new PdcAchieveInfo();

            // set prj_idx
            aInfo.setPrj_idx(mWorkInfo.workIndex);

            // set flight
            aInfo.setFlight_idx(mSelectedJobInfo.getIdx());
            aInfo.setFlight_name(mSelectedJobInfo.getFlightName());

            // set achieve type
            PdcAchieveType typeInfo = achieveTypeList.getAchieveInfoByType(type);
            aInfo.setType(typeInfo.getType());
            aInfo.setType_name(typeInfo.getAchieveType());
            aInfo.setDescript(typeInfo.getAchieveTypeDescript());

            // set date
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
            String date = fmt.format(new Date());
            aInfo.setReg_date(date);
            // For example, a type 3 build on a repeat whose count is 2 sends status 2. A type 2
            // build has mRepeatInfo null and sends 0.
            aInfo.setStatus((mRepeatInfo == null) ? 0 : mRepeatInfo.getRepeatCount());
            aInfo.setEnd_date(date);
            aInfo.setAchieve_path((achieveFile == null) ? "" : achieveFile.getAbsolutePath());

            // set photo
            aInfo.setPhoto_idx(-1);

            // save, to server
            pdcAchieveOperation.Add_Job(aInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // No server reply will come after a failure here, so the progress dialog from
            // actionAddAchieve is closed in this catch.
            view_interface.dismissProgressDialog();
            Util.showToast(mActivity, R.string.pdc_fail_to_create_the_achieve);
        }
    }

    /**
     * 산출물 작성 - 비행 경로 csv 생성
     */
    private boolean createAchieveWaypoint() {
        Vector<PdcPointInfo> routeList = mSelectedJobInfo.getFlightRoute();
        if (routeList != null && routeList.size() > 0) {
            Vector<String[]> data_list = new Vector<>();
            // The header has two more cells than the 8-cell body rows. Cells 8 and 9 carry the
            // EPSG code and the flight altitude as labelled text, and each stays null if its
            // lookup throws.
            String[] header = new String[10];
            header[0] = getString(R.string.pdc_serial_number);
            header[1] = getString(R.string.pdc_lat);
            header[2] = getString(R.string.pdc_lon);
            header[3] = getString(R.string.x);
            header[4] = getString(R.string.y);
            header[5] = getString(R.string.z);
            header[6] = getString(R.string.pdc_date);
            header[7] = getString(R.string.pdc_note);
            // epsg
            try {
                int epsg = Util.getWorkInfoToEpsg(mWorkInfo);
                header[8] = ConstantValue.getString(R.string.pdc_epsg) + " : " + epsg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                double flight_alt = Util.convertStrToDouble(mSelectedJobInfo.getValueInfo().getAlt());
                // Parses the job's altitude string, passes 1 as the decimal-place argument to
                // Util.AppPointDecimal, and appends the metre unit string.
                header[9] = ConstantValueBase.getString(R.string.pdc_flight_alt) + " : " + Util.AppPointDecimal(flight_alt, 1) + ConstantValueBase.getString(R.string.unit_m);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data_list.add(header);

            for (int i = 0; i < routeList.size(); i++) {
                PdcPointInfo pInfo = routeList.get(i);
                String[] body = new String[8];
                body[0] = "" + (i + 1);  // "일련번호",
                body[1] = "" + pInfo.getLat();  // "위도",
                body[2] = "" + pInfo.getLon();  // "경도",
                try {
                    // The point's height goes into the 3D location, but only x and y of the
                    // converted result are written.
                    PdcLocation3D loc_wgs84 = new PdcLocation3D(pInfo.getLat(), pInfo.getLon(), pInfo.getHeight());
                    PdcLocation3D loc_tm = Util.convertLatLonToTm(mActivity, loc_wgs84);
                    body[3] = "" + loc_tm.getX();  // "x",
                    body[4] = "" + loc_tm.getY();  // "y",
                } catch (Exception e) {
                    e.printStackTrace();
                    body[3] = "";
                    body[4] = "";
                }
                body[5] = "" + pInfo.getHeight();  // "고도",
                body[6] = pInfo.getReg_date();
                body[7] = pInfo.getNote();  // "설명"
                data_list.add(body);
            }

            // A null root returns false with mAlarmFlag still true, so the generic failure toast
            // is shown.
            String achieve_path_str = PdcGlobal.getAchievePathRoot(mWorkInfo, mSelectedJobInfo);
            if (achieve_path_str == null) {
                return false;
            }

            // The file name is the flight name, an underscore, the route-design postfix and
            // ".csv". Util.createFilePathNoDuplicate turns it into a path in the deliverable
            // directory.
            String csv_path = Util.createFilePathNoDuplicate(achieve_path_str, mSelectedJobInfo.getFlightName() + "_" + ConstantValuePdc.FILE_POSTFIX_ROUTE_DESIGN + ".csv");
            mAchieveFile = new File(csv_path);
            return Util.createCsvFile(mActivity, mAchieveFile, data_list);
        } else {
            // Reached only when the route is still empty after addAchieve's server fetch, or when
            // the fetch was skipped because a route was already cached. The specific toast
            // replaces the generic one.
            Util.showToast(mActivity, R.string.pdc_no_flight_route);
            mAlarmFlag = false;
            return false;
        }
    }

    /**
     * 산출물 작성 - 경로 비행 결과 csv 작성
     */
    private boolean createAchieveWaypointResult() {
        int repeat_pos = spinner_select_repeat.getSelectedItemPosition();
        List<PdcFlightRepeatInfo> rInfo_list = mSelectedJobInfo == null ?
                null : mSelectedJobInfo.getFlightRepeatList();
        // An empty or missing repeat list, or a spinner with no selection (position -1), fails
        // this check and shows the no-result toast.
        if (rInfo_list != null && repeat_pos >= 0 && repeat_pos < rInfo_list.size()) {
            PdcFlightRepeatInfo rInfo = rInfo_list.get(repeat_pos);
            mRepeatInfo = rInfo;

            List<PdcFlightResultInfo> result_list = rInfo.getResultVO();
            if (result_list == null || result_list.size() <= 0)  {
                Util.showToast(mActivity, R.string.pdc_no_flight_route);
                mAlarmFlag = false;
                return false;
            } else {
                // Stays true only if every entry has idx -1. A list made only of such entries has
                // no real results and is rejected.
                boolean zeroFlag = true;
                for (int i = 0; i < result_list.size(); i++) {
                    PdcFlightResultInfo info = result_list.get(i);
                    if (info.getIdx() != -1) {
                        zeroFlag = false;
                        break;
                    }
                }
                if (zeroFlag) {
                    Util.showToast(mActivity, R.string.pdc_no_flight_result);
                    mAlarmFlag = false;
                    return false;
                }
            }

            Vector<String[]> data_list = new Vector<>();
            String[] header = new String[10];
            header[0] = getString(R.string.pdc_serial_number);
            header[1] = getString(R.string.pdc_lat);
            header[2] = getString(R.string.pdc_lon);
            header[3] = getString(R.string.x);
            header[4] = getString(R.string.y);
            header[5] = getString(R.string.pdc_flight_alt);
            header[6] = getString(R.string.pdc_result_date);
            header[7] = getString(R.string.pdc_note);
            // epsg
            try {
                int epsg = Util.getWorkInfoToEpsg(mWorkInfo);
                header[8] = ConstantValue.getString(R.string.pdc_epsg) + " : " + epsg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                double flight_alt = Util.convertStrToDouble(mSelectedJobInfo.getValueInfo().getAlt());
                header[9] = ConstantValueBase.getString(R.string.pdc_flight_alt) + " : " + Util.AppPointDecimal(flight_alt, 1) + ConstantValueBase.getString(R.string.unit_m);
            } catch (Exception e) {
                e.printStackTrace();
            }
            data_list.add(header);

            for (int i = 0; i < result_list.size(); i++) {
                PdcFlightResultInfo rrInfo = result_list.get(i);

                String[] body = new String[8];
                if (rrInfo.getIdx() == -1) {  // fake
                    body[0] = "" + (i + 1);  // "일련번호",
                    body[1] = "";  // "위도",
                    body[2] = "";  // "경도",
                    body[3] = "";  // "x",
                    body[4] = "";  // "y",
                    body[5] = "";  // "고도",
                    body[6] = "";
                    body[7] = "";  // "설명"
                } else {
                    body[0] = "" + (i + 1);  // "일련번호",
                    body[1] = "" + rrInfo.getLat();  // "위도",
                    body[2] = "" + rrInfo.getLon();  // "경도",
                    try {
                        // Unlike route points, result coordinates are strings, so they are parsed
                        // before the TM conversion. A parse or conversion failure blanks only the
                        // x and y cells.
                        double lat = Util.convertStrToDouble(rrInfo.getLat());
                        double lon = Util.convertStrToDouble(rrInfo.getLon());
                        // Height 0.0 is passed because only x and y of the converted location are
                        // written.
                        PdcLocation3D loc_wgs84 = new PdcLocation3D(lat, lon, 0.0);
                        PdcLocation3D loc_tm = Util.convertLatLonToTm(mActivity, loc_wgs84);
                        body[3] = "" + loc_tm.getX();  // "x",
                        body[4] = "" + loc_tm.getY();  // "y",
                    } catch (Exception e) {
                        e.printStackTrace();
                        body[3] = "";
                        body[4] = "";
                    }
                    body[5] = "" + rrInfo.getHeight();  // "고도",
                    body[6] = rrInfo.getResultDate();
                    body[7] = rrInfo.getNote();  // "설명"
                }
                data_list.add(body);
            }

            String achieve_path_str = PdcGlobal.getAchievePathRoot(mWorkInfo, mSelectedJobInfo);
            if (achieve_path_str == null) {
                return false;
            }

            // The base name comes from the job and the chosen repeat; the route-result postfix and
            // ".csv" are appended to it.
            String save_file_name = PdcGlobal.getSaveFileName(mSelectedJobInfo, mRepeatInfo);
            String csv_path = Util.createFilePathNoDuplicate(achieve_path_str, save_file_name + "_" + ConstantValuePdc.FILE_POSTFIX_ROUTE_RESULT + ".csv");
            mAchieveFile = new File(csv_path);
            return Util.createCsvFile(mActivity, mAchieveFile, data_list);
        } else {
            Util.showToast(mActivity, R.string.pdc_no_flight_result);
            mAlarmFlag = false;
            return false;
        }
    }

    /**
     * 산출물 작성 - 비행 로그 csv
     */
    private boolean createAchieveFlightInfo() {
        int repeat_pos = spinner_select_repeat.getSelectedItemPosition();
        List<PdcFlightRepeatInfo> rInfo_list = mSelectedJobInfo == null ?
                null : mSelectedJobInfo.getFlightRepeatList();
        if (rInfo_list != null && repeat_pos >= 0 && repeat_pos < rInfo_list.size()) {
            PdcFlightRepeatInfo rInfo = rInfo_list.get(repeat_pos);
            mRepeatInfo = rInfo;
            String fileName = PdcGlobal.getLogFileName(mSelectedJobInfo, rInfo, true);
            fileName = fileName + ".csv";
            File log_info_file = new File(AppPath.PdcLogPath, fileName);

            String achieve_path_str = PdcGlobal.getAchievePathRoot(mWorkInfo, mSelectedJobInfo);
            if (achieve_path_str == null) {
                return false;
            }

            fileName = PdcGlobal.getLogFileName(mSelectedJobInfo, rInfo, false);
            fileName = fileName + "_" + ConstantValuePdc.FILE_POSTFIX_INFO + ".csv";
            String csv_path = Util.createFilePathNoDuplicate(achieve_path_str, fileName);
            // mAchieveFile is set before the source check. On any false result the listener
            // ignores it, so no record is sent.
            mAchieveFile = new File(csv_path);
            if (log_info_file.exists()) {
                try {
                    Util.copyFile(log_info_file.getAbsolutePath(), mAchieveFile.getAbsolutePath());
                    if (Util.fileCheck(mAchieveFile.getAbsolutePath())) {
                        MediaScanner.newInstance().mediaScanning(mActivity, mAchieveFile);
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                String msg = getString(R.string.pdc_no_exist_log_file);
                Util.showToast(mActivity, msg);
                mAlarmFlag = false;
                return false;
            }
        } else {
            Util.showToast(mActivity, R.string.pdc_no_flight);
            mAlarmFlag = false;
            return false;
        }
    }

    /**
     * 산출물 작성 - 이미지 메타 정보 csv 생성
     */
    private boolean createAchieveMeta() {
        int repeat_pos = spinner_select_repeat.getSelectedItemPosition();
        List<PdcFlightRepeatInfo> rInfo_list = mSelectedJobInfo == null ?
                null : mSelectedJobInfo.getFlightRepeatList();
        if (rInfo_list != null && repeat_pos >= 0 && repeat_pos < rInfo_list.size()) {
            PdcFlightRepeatInfo rInfo = rInfo_list.get(repeat_pos);
            mRepeatInfo = rInfo;
            String full_path = PdcGlobal.getMakeFullPath(mWorkInfo.getWorkInfoName(), rInfo.getPhotoPath());
            File file = new File(full_path);
            if (file.exists() == false) {
                Util.showToast(mActivity, R.string.pdc_no_local_image_file);
                mAlarmFlag = false;
                return false;
            }

            Vector<PdcImageMetaInfo> metaList = ImageUtil.getImageMetaList(file);
            if (metaList.size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_no_local_image_file);
                mAlarmFlag = false;
                return false;
            } else {
                Vector<String[]> data_list = new Vector<>();
                String[] meta = new String[19];
                meta[0] = "FileName";
                meta[1] = "Format";
                meta[2] = "ImageWidth";
                meta[3] = "ImageHeight";
                meta[4] = "CreateDate";
                meta[5] = "GpsLatRef";
                meta[6] = "GpsLat";
                meta[7] = "GpsLonRef";
                meta[8] = "GpsLon";
                meta[9] = "RelativeAltitude";
                meta[10] = "FocalLen35mm";
                meta[11] = "ModifyDate";
                meta[12] = "FlightRollDegree";
                meta[13] = "FlightYawDegree";
                meta[14] = "FlightPitchDegree";
                meta[15] = "GimbalRollDegree";
                meta[16] = "GimbalYawDegree";
                meta[17] = "GimbalPitchDegree";
                meta[18] = "GSD";
                data_list.add(meta);

                // GSD is taken once from the job's value info, with 3 passed as the decimal-place
                // argument, and repeated on every record. It stays an empty string if parsing
                // fails.
                String gsd = "";
                try {
                    double gsd_double = Util.convertStrToDouble(mSelectedJobInfo.getValueInfo().getGsd());
                    gsd = Util.AppPointDecimalString(gsd_double, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < metaList.size(); i++) {
                    PdcImageMetaInfo mInfo = metaList.get(i);

                    String[] record = new String[19];
                    record[0] = "" + mInfo.getFileName();
                    record[1] = "" + mInfo.getFormat();
                    record[2] = "" + mInfo.getImageWidth();
                    record[3] = "" + mInfo.getImageHeight();
                    record[4] = "" + mInfo.getCreateDateStr();
                    record[5] = "" + mInfo.getGpsLatRef();
                    record[6] = "" + mInfo.getGpsLat();
                    record[7] = "" + mInfo.getGpsLonRef();
                    record[8] = "" + mInfo.getGpsLon();
                    record[9] = "" + mInfo.getRelativeAltitude();
                    record[10] = "" + mInfo.getFocalLen35mm();
                    record[11] = "" + mInfo.getModifyDateStr();
                    record[12] = "" + mInfo.getFlightRollDegree();
                    record[13] = "" + mInfo.getFlightYawDegree();
                    record[14] = "" + mInfo.getFlightPitchDegree();
                    record[15] = "" + mInfo.getGimbalRollDegree();
                    record[16] = "" + mInfo.getGimbalYawDegree();
                    record[17] = "" + mInfo.getGimbalPitchDegree();
                    record[18] = "" + gsd;
                    data_list.add(record);
                }

                String achieve_path_str = PdcGlobal.getAchievePathRoot(mWorkInfo, mSelectedJobInfo);
                if (achieve_path_str == null) {
                    return false;
                }

                // Uses the same base name rule as the route-result CSV, with the metadata postfix
                // instead.
                String save_file_name = PdcGlobal.getSaveFileName(mSelectedJobInfo, mRepeatInfo);
                String csv_path = Util.createFilePathNoDuplicate(achieve_path_str, save_file_name + "_" + ConstantValuePdc.FILE_POSTFIX_META + ".csv");
                mAchieveFile = new File(csv_path);
                return Util.createCsvFile(mActivity, mAchieveFile, data_list);
            }
        } else {
            Util.showToast(mActivity, R.string.pdc_no_flight_result);
            mAlarmFlag = false;
            return false;
        }
    }


    /**
     * Handles server replies of kind 10400 only. Sub code 22200 answers Add_Job: a return code of
     * 1 leaves the screen and -1 shows the library's message. The progress dialog is closed for
     * every return code. Sub code 25100 answers the route fetch from addAchieve: on success it
     * stores the points on the selected job and resumes the build via actionAddAchieve.
     */
    @Override
    public void ariseGenEvent(senderObject sender, String str, int kind) {
        Log.i(TAG, "####  str = " + str + ", action = " + kind);

        switch (kind) {
            case 10400:
                // When logoutConcurrent returns true for the return code, handling stops here and
                // the progress dialog is left to that path.
                if (app.logoutConcurrent(sender.getRetCode(), mActivity))
                    return;

                try {
                    switch (sender.getSubActionCode()) {
                        case 22200: {  // 산출물 추가
                            switch (sender.getRetCode()) {
                                case 1: {
                                    try {
                                        view_interface.viewPreviousScreen();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                                case -1: {
                                    Util.showToastForLibResponse(mActivity, sender);
                                }
                                break;
                            }
                            // Placed after the inner switch so that return codes other than 1 and
                            // -1 also close the dialog.
                            view_interface.dismissProgressDialog();
                        }
                        break;
                        case 25100: {  // 비행 경로 조회
                            switch (sender.getRetCode()) {
                                case 1: {
                                    try {
                                        String result = sender.getRetMessage();
                                        // Parsed only to validate the message: a malformed message
                                        // throws into the catch, which closes the dialog without
                                        // starting the build.
                                        JSONObject jSonObject = new JSONObject(result);

                                        Vector<PdcPointInfo> domain_list = new Vector<>();
                                        Vector<PdcPointInfo> route_list = new Vector<>();
                                        if (sender.getRetObject() != null) {
                                            // Copies the returned collection into a raw Vector and
                                            // casts every element to PdcPointInfo.
                                            Vector temp = new Vector<>(sender.getRetObject());
                                            for (int i = 0; i < temp.size(); i++) {
                                                // Points of the DOMAIN kind go to the domain list;
                                                // every other kind counts as a route point.
                                                if (((PdcPointInfo) temp.get(i)).getKind() == ConstantValuePdc.FlightPointKind.DOMAIN) {
                                                    domain_list.add((PdcPointInfo) temp.get(i));
                                                } else {
                                                    route_list.add((PdcPointInfo) temp.get(i));
                                                }
                                            }
                                        }
                                        if (mSelectedJobInfo != null) {
                                            mSelectedJobInfo.setDomain(domain_list);
                                            mSelectedJobInfo.setFlightRoute(route_list);
                                        }
                                        // Closes the wait dialog first, because actionAddAchieve
                                        // opens its own save dialog for the build.
                                        view_interface.dismissProgressDialog();

                                        // The selected job now carries the fetched route, so this
                                        // time the type 2 build reads the route from the job
                                        // instead of fetching again.
                                        actionAddAchieve();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        view_interface.dismissProgressDialog();
                                    }
                                }
                                break;
                                case -1: {
                                    Util.showToastForLibResponse(getActivity(), sender);
                                    view_interface.dismissProgressDialog();
                                }
                                break;
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    // Any exception not caught above, including a failed cast of a returned
                    // element, still closes the progress dialog.
                    e.printStackTrace();
                    view_interface.dismissProgressDialog();
                }

                break;
        }
    }

}
