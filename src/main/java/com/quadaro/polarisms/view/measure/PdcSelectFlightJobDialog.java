/*
 * Runs a three-step picker dialog: a work area list, then the collection jobs of the chosen work
 * area, then the WebODM tasks of that job's ODM project. After the user confirms a task, it sends
 * a modeling request built from the globally selected flight job's route. It turns the returned
 * DEM points into a CSV file on a background task and hands that file to the DialogListener.
 * Work-list, job-list and modeling replies arrive through ariseGenEvent, while the WebODM token
 * and task replies arrive through mOdmHandler. The shared dispMode decides which list is visible,
 * and setViewByMode must run after each change to it.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.DisplaySize;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.achievement.vo.WebOdmTaskVO;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdcSelectFlightJobDialog extends DialogFragment implements magnetListner {
    public final static String TAG = PdcSelectFlightJobDialog.class.getName();

    // 결과 callback code
    public static final int CLOSE = 0;              // 창 닫기
    /**
     * Result codes passed as the first argument of DialogListener: CLOSE always comes with null
     * data from onDestroyView, and COMPLETE_ANALYSIS comes with the saved modeling File.
     */
    public static final int COMPLETE_ANALYSIS = 1;  // 모델링분석 완료

    /**
     * Host activity captured in onAttach; toasts, alerts, the ODM controller and the file writer
     * all use it instead of an application context.
     */
    private Activity mActivity = null;
    private SmartMGApplication app = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor edit = null;
    private ViewInterface view_interface = null;
    /**
     * Library entry point taken from the application; it supplies the user id for the work-list
     * request and backs the work-list operation.
     */
    private magnetLibMain lib_main = null;

    private TextView tv_title = null;
    private LinearLayout lin_main = null;

    private Button btn_close = null;
    private Button btn_prev = null;

    private static final int MODE_SEL_WORK = 0;     // 작업영역 선택 화면
    private static final int MODE_SEL_JOB = 1;      // 수집영역 선택 화면
    private static final int MODE_SEL_ACHIEVE = 2;  // 결과 선택 화면
    /**
     * Holds one of the three MODE_ constants; setViewByMode treats any value other than the job
     * and result modes as work-list mode.
     */
    private int dispMode = MODE_SEL_WORK;

    // 선택된 작업정보
    private workinfo mWorkInfo = null;
    /**
     * Snapshots taken in setInit from the application and PdcGlobal. Its flight route and the work
     * info, not the list selections, drive the modeling request and the save path.
     */
    private GLVPdcJobInfo mJobInfo = null;

    // 1. WORK LIST
    private LinearLayout lin_list_work = null;
    private RecyclerView rvListWork = null;
    private PdcWorkListAdapter workListAdapter = null;
    private workoperation work_operation = null;
    /**
     * Replaced with a new Vector on each successful work-list reply; setFunc requests the list
     * only while this is empty.
     */
    private Vector<workinfo> mWorkList = new Vector<>();  //작업영역 리스트
    private workinfo mSelectedWorkInfo = null;          // 선택한 작업영역 정보

    // 2. JOB LIST
    private LinearLayout lin_list_job = null;
    private RecyclerView rvListJob = null;
    private PdcJobListAdapter jobListAdapter = null;
    private PdcJobOperation pdcJobOperation = null;
    private Vector<GLVPdcJobInfo> mJobList = new Vector<>();  //업무영역 리스트
    /**
     * The job clicked in the second list; its ODM project id is copied into createdWebOdmProjectId
     * before the task list is fetched.
     */
    private GLVPdcJobInfo mSelectedJobInfo = null;          // 선택한 업무영역 정보

    // 3. RESULT LIST
    private LinearLayout lin_list_result = null;
    private RecyclerView rvListResult = null;
    private PdcResultListAdapter resultListAdapter = null;
    /**
     * The task clicked in the third list; requestModelingDem refuses to run while it is null, and
     * its name becomes the base of the saved CSV file name.
     */
    private WebOdmTaskVO mSelectedTaskInfo = null;
    /**
     * May stay null; every call to it is guarded, so results are silently dropped when no listener
     * is set.
     */
    protected DialogListener mDialogListener = null;

    // WEBODM
    private int createdWebOdmProjectId = -1;
    private MsOdmController msOdmController = null;
    /**
     * Cleared to false by mOdmHandler when the token or the task list cannot be obtained.
     */
    private boolean isCreate = true;
    /**
     * Created on the first parse, then cleared and refilled on later parses, so the result adapter
     * keeps receiving the same instance.
     */
    private Vector<WebOdmTaskVO> vecTaskList = null;

    /**
     * Operation bound to PolarisUrl.modelingDem; its reply is recognised in ariseGenEvent by
     * comparing the returned cmd with that URL's cmd.
     */
    private PolarisOperation polarisModelingDemOperation = null;
    /**
     * Assigned inside the background callable of actionSaveModelingFile and read in its result
     * callback, which runs after the callable finishes.
     */
    private File mModelingFile = null;

    /**
     * Callback to the host: code is CLOSE or COMPLETE_ANALYSIS, and data is null or the saved
     * File.
     */
    public interface DialogListener{
        void dialogListener(int code , Object data);
    }

    /**
     * Needs to be called before the dialog is dismissed or finishes analysis, because later events
     * are only delivered if a listener is already set.
     */
    public void setDialogListener(DialogListener dListener){
        this.mDialogListener = dListener;
    }

    @Override
    public void onAttach(Context context) {
        // context 가 getApplicationContext() 로 넘어오면 적용되지 않는 메서드들이 있어 Casting 하여 사용
        super.onAttach(context);
        // The cast requires the context to be an Activity; the application, preferences and
        // library are all reached through it.
        this.mActivity = (Activity) context;
        this.app = (SmartMGApplication) mActivity.getApplicationContext();
        this.pref = app.getPreferencesManager().getSharedPreferences();
        this.edit = app.getPreferencesManager().getSharedPreferencesEditor();
        // Only hosts that implement ViewInterface provide the progress dialog that the request and
        // reply methods show and hide.
        if (context instanceof ViewInterface) {
            this.view_interface = (ViewInterface) context;
        }
        // Taken after app is set, because the library instance lives on the application object.
        lib_main = app.getMagnet_libmain();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // create Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
        // Inflates the dialog layout with no parent; AlertDialog.Builder.setView later attaches
        // it.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // INFLATE root layout
        View v = inflater.inflate(R.layout.pdc_select_flight_job_dialog, null);

        // The order matters: setInit creates the operations and snapshots, setView binds widgets
        // and adapters, and setFunc uses both to show the first list and request data. An
        // exception is only logged, so the dialog is still built with whatever was set up.
        try {
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setView(v);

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
        // Fires on every teardown, including after COMPLETE_ANALYSIS was already delivered, so a
        // host may receive both codes.
        if(mDialogListener != null) {
            mDialogListener.dialogListener(CLOSE,null);
        }
    }

    /**
     * Registers this fragment as the event listener of the three library operations, so their
     * replies reach ariseGenEvent; the ODM controller reports to mOdmHandler instead.
     */
    private void setInit() throws Exception {
        // WorkOperation 생성
        work_operation = new workoperation(lib_main);
        work_operation.setEventListener(this);
        // JobOperation 생성
        pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
        pdcJobOperation.setEventListener(this);

        // odm api controller
        this.msOdmController = new MsOdmController(mActivity, mOdmHandler);

        // 모델링분석 실행을 위한 Operation 생성
        polarisModelingDemOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.modelingDem);
        polarisModelingDemOperation.setEventListener(this);

        // Read once at creation; a later change to the current work or global flight job is not
        // seen by this dialog.
        mWorkInfo = app.getCurrentWorkInfo();
        mJobInfo = PdcGlobal.getSelectedFlightJob();
    }

    private void setView(View v) throws Exception {

        btn_close = v.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    // 창닫기
                actionClose();
            }
        });

        btn_prev = v.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionPrev();
            }
        });

        tv_title = v.findViewById(R.id.tv_title);
        lin_main = v.findViewById(R.id.lin_main);
        setDialogSize();

        lin_list_work = v.findViewById(R.id.lin_list_work);
        workListAdapter = new PdcWorkListAdapter();
        workListAdapter.setOnItemClickListener(new PdcWorkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(workinfo data, int position) {
                // The adapter may pass null, in which case only a retry toast appears and no
                // request is sent.
                mSelectedWorkInfo = data;
                if(mSelectedWorkInfo == null) {
                    Util.showToast(mActivity, R.string.error_retry);
                } else {
                    // Clears the old jobs first so a previous work area's entries are not shown;
                    // the mode switches to the job list only when the reply contains jobs.
                    jobListAdapter.setDataList(null);
                    requestJobList(mSelectedWorkInfo.workIndex);
                }
            }
        });
        rvListWork = v.findViewById(R.id.rv_list_work);
        rvListWork.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvListWork.setHasFixedSize(true);
        rvListWork.setAdapter(workListAdapter);

        lin_list_job = v.findViewById(R.id.lin_list_job);
        jobListAdapter = new PdcJobListAdapter();
        jobListAdapter.setOnItemClickListener(new PdcJobListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GLVPdcJobInfo data, int position) {
                mSelectedJobInfo = data;
                if(mSelectedJobInfo == null) {
                    Util.showToast(mActivity, R.string.pdc_error_select_flight);
                } else {
                    resultListAdapter.setDataList(null);
                    // A job without an ODM project yields -1 here, which getTaskList turns into
                    // the empty-result toast.
                    createdWebOdmProjectId = mSelectedJobInfo.getOdmProjectId();
                    callList();
                }
            }
        });
        rvListJob = v.findViewById(R.id.rv_list_job);
        rvListJob.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvListJob.setHasFixedSize(true);
        rvListJob.setAdapter(jobListAdapter);

        lin_list_result = v.findViewById(R.id.lin_list_result);
        resultListAdapter = new PdcResultListAdapter();
        resultListAdapter.setOnItemClickListener(new PdcResultListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WebOdmTaskVO data, int position) {
                mSelectedTaskInfo = data;
                if(mSelectedTaskInfo == null) {
                    Util.showToast(mActivity, R.string.error_retry);
                } else {
                    // Shows a confirmation first; the modeling request is sent only from its
                    // positive button.
                    showCheckModelingAnalysisDialog(data);
                }
            }
        });
        rvListResult = v.findViewById(R.id.rv_list_result);
        rvListResult.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvListResult.setHasFixedSize(true);
        rvListResult.setAdapter(resultListAdapter);
    }

    private void setFunc() throws Exception {
        // Shows the work list, since dispMode starts at MODE_SEL_WORK.
        setViewByMode();
        // On a fresh instance mWorkList starts empty, so the first request always goes out.
        if (mWorkList == null || mWorkList.size() <= 0) {
            requestWorkList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout sizes depend on orientation, so they are recomputed after each configuration
        // change.
        setDialogSize();
    }

    /**
     * Waits for the next global layout so lin_main has layout params, then removes its own
     * listener so it resizes only once per call. Portrait uses half the pixel height and landscape
     * uses 80% of the pixel width: with a 1080x1920 screen, portrait gives 960 and landscape 864
     * or 1536 depending on which side DisplaySize reports. Any other orientation keeps the current
     * height.
     */
    private void setDialogSize() {
        try {
            ViewTreeObserver vto = lin_main.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        lin_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams params = lin_main.getLayoutParams();
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {  //세로 화면

                            params.height = (int) (DisplaySize.getPixelH() * 0.5);

                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            params.height = (int) (DisplaySize.getPixelW() * 0.8);
                        }
                        lin_main.setLayoutParams(params);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows exactly one of the three list containers and sets the matching title; callers change
     * dispMode first and then call this.
     */
    private void setViewByMode() {
        switch (dispMode) {
            case MODE_SEL_JOB:  // 업무영역 선택 모드
                lin_list_work.setVisibility(View.GONE);
                lin_list_job.setVisibility(View.VISIBLE);
                lin_list_result.setVisibility(View.GONE);
                tv_title.setText(R.string.pdc_contour_modeling_select_job);
                break;
            case MODE_SEL_ACHIEVE:  // 결과 선택 모드
                lin_list_work.setVisibility(View.GONE);
                lin_list_job.setVisibility(View.GONE);
                lin_list_result.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.pdc_contour_modeling_select_achieve);
                break;
            default:
                lin_list_work.setVisibility(View.VISIBLE);
                lin_list_job.setVisibility(View.GONE);
                lin_list_result.setVisibility(View.GONE);
                tv_title.setText(R.string.pdc_contour_modeling_select_work);
                break;
        }
    }

    // 1. 작업 영역 목록 요청
    private void requestWorkList() {
        // Asks for the first page of 10 work areas for the logged-in user; the reply is handled in
        // ariseGenEvent by the branch that fills mWorkList.
        listpage paging = new listpage();
        paging.itemCount = 10;
        paging.startPage = 0;
        paging.userId = lib_main.getUserInfo().userID;
        work_operation.Get_JobList(paging);

        // Posting to the main looper makes the progress dialog show on the UI thread whatever
        // thread this runs on.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            public void run() {
                view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
            }
        });
    }

    // 2. 선택한 작업영역에 해당하는 수집영역 목록 요청
    private void requestJobList(int workId) {
        // Filters the job query by a single work index carried in pick_itemIDX; the job-list reply
        // branch hides the progress dialog for every return code.
        listpage paging = new listpage();
        paging.itemCount = 10;
        paging.startPage = 0;
        Vector<Integer> param = new Vector<Integer>();
        param.add(workId);
        paging.pick_itemIDX = param;

        pdcJobOperation.Get_JobList(paging);
        view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
    }

    // WebODM 모델링분석 요청여부 다이얼로그
    private void showCheckModelingAnalysisDialog(final WebOdmTaskVO data) {
        // Non-cancelable confirmation; cancel only closes it and leaves the task list on screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);      //AlertDialog 초기화
        builder.setTitle(R.string.notification)                   //다이얼로그 이름
                .setMessage(R.string.pdc_contour_modeling_do_you_want_to_analysis_complete)     //다이얼로그 내용
                .setCancelable(false)   // 외부 시스템 영역이 클릭되지 않도록 함
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {    // 양수 버튼 동작
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestModelingDem(data);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {     // 음수 버튼 동작
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void requestModelingDem(WebOdmTaskVO data) {
        try {
            // All three list selections must be set; the work and job selections are checked even
            // though the route comes from mJobInfo.
            if(mSelectedWorkInfo == null || mSelectedJobInfo == null || mSelectedTaskInfo == null) {
                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                return;
            }
            Vector<PdcPointInfo> vecFlightRoute = null;
            // The route comes from the globally selected flight job snapshot, so an empty or
            // missing route stops the request with the same toast as a missing selection.
            if(mJobInfo != null) {
                vecFlightRoute = mJobInfo.getFlightRoute();
            }
            if(vecFlightRoute == null || vecFlightRoute.size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                return;
            }

            String modelingUrl = app.getModelingUrl();
            // The task's numeric project is sent as a string; a missing project parsed earlier
            // becomes "-1".
            String prjId = data.getProject() + "";
            String assetId = data.getId();

            JSONArray flightRouteArray = new JSONArray();
            // Each route point becomes one object with lat, lon and alt, where alt is the point
            // height; a two-point route gives a flightRoute array of two such objects.
            for(int i=0; i<vecFlightRoute.size(); i++) {
                PdcPointInfo pointInfo = vecFlightRoute.get(i);

                JSONObject pointObject = new JSONObject();
                pointObject.put("lat", pointInfo.getLat());
                pointObject.put("lon", pointInfo.getLon());
                pointObject.put("alt", pointInfo.getHeight());

                flightRouteArray.put(pointObject);
            }

            JSONObject paramObject = new JSONObject();
            paramObject.put("modelingUrl", modelingUrl);
            paramObject.put("prjId", prjId);
            paramObject.put("taskId", assetId);
            paramObject.put("flightRoute", flightRouteArray);

            // The progress dialog shown next is hidden by the modeling reply paths in
            // ariseGenEvent, whether the request succeeds or fails.
            polarisModelingDemOperation.Get_JobList(paramObject);
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // webodm
    private void actionEmptyTaskList(boolean isAlert) {
        // Callers in mOdmHandler pass false because they have already shown an alert, while
        // getTaskList and parsingTaskInfo pass true to show the toast.
        if(isAlert == true) {
            String msg = ConstantValueBase.getString(R.string.pdc_contour_modeling_no_achieve_list);
            Util.showToast(mActivity, msg);
        }
    }

    private void actionViewTaskList() {
        // Switches to the result list before filling it so the populated list is the one on
        // screen.
        dispMode = MODE_SEL_ACHIEVE;
        setViewByMode();
        resultListAdapter.setDataList(vecTaskList);
    }

    private void callList() {
        // The no-argument Handler uses the calling thread's looper; this is called from a list
        // click, so getTaskList runs on the UI thread 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getTaskList();
            }
        }, 200);
    }

    private void getTaskList() {
        // The WebODM chain starts only for a job that has a project id.
        if (createdWebOdmProjectId != -1) {
            callGetToken();
        } else {
            actionEmptyTaskList(true);
        }
    }

    // 1. get token
    private void callGetToken() {
        // First step of the WebODM chain: the token reply reaches mOdmHandler, which then calls
        // callGetTaskList.
        msOdmController.getMsAuthToken();
    }

    // 2. getTaskList
    private void callGetTaskList() {
        // The task list is requested for the project copied from the clicked job; its JSON arrives
        // in mOdmHandler's task-list branch.
        msOdmController.getTasks(createdWebOdmProjectId);
    }

    private void parsingTaskInfo(JSONArray taskListJson) {
        try {
            // Reuses one vector so that the adapter, which got this instance earlier, sees the new
            // contents.
            if(vecTaskList == null) {
                vecTaskList = new Vector<WebOdmTaskVO>();
            } else {
                vecTaskList.clear();
            }
            for(int idx=0; idx<taskListJson.length(); idx++) {
                // Each task is parsed in its own try, so one malformed entry is logged and skipped
                // while the rest are still added.
                try {
                    WebOdmTaskVO taskVO = new WebOdmTaskVO();
                    JSONObject taskInfo = (JSONObject) taskListJson.get(idx);
                    // A null or absent field falls back to a default: empty string for text, -1
                    // for ids and times, true for the auto node flag and 0 for the image count.
                    taskVO.setId(taskInfo.isNull("id") ? "" : taskInfo.getString("id"));
                    taskVO.setProject(taskInfo.isNull("project") ? -1 : taskInfo.getInt("project"));
                    taskVO.setProcessing_node(taskInfo.isNull("processing_node") ? -1 : taskInfo.getInt("processing_node"));
                    taskVO.setProcessing_node_name(taskInfo.isNull("processing_node_name") ? "" : taskInfo.getString("processing_node_name"));
                    taskVO.setUuid(taskInfo.isNull("uuid") ? "" : taskInfo.getString("uuid"));
                    taskVO.setName(taskInfo.isNull("name") ? "" : taskInfo.getString("name"));
                    taskVO.setProcessing_time(taskInfo.isNull("processing_time") ? -1 : taskInfo.getInt("processing_time"));
                    taskVO.setAuto_processing_node(taskInfo.isNull("auto_processing_node") ? true : taskInfo.getBoolean("auto_processing_node"));
                    taskVO.setStatus(taskInfo.isNull("status") ? 10 : taskInfo.getInt("status"));

                    // options can come as an object or as an array; the object cast is tried
                    // first, and a ClassCastException sends the value to the array setter.
                    if(!taskInfo.isNull("options")){
                        try{          // 객체 형식(JSONObject) 으로 존재
                            taskVO.setOptions(taskInfo.isNull("options") ? null : (JSONObject) taskInfo.get("options"));
                        }catch(ClassCastException e){// 배열(JSONArray) 형식으로 존재
                            taskVO.setOptionsArray(taskInfo.isNull("options") ? null : (org.json.JSONArray) taskInfo.get("options"));
                        }
                    }else{
                        taskVO.setOptions(null);
                        taskVO.setOptionsArray(null);
                    }

                    taskVO.setCreated_at(taskInfo.isNull("created_at") ? "" : taskInfo.getString("created_at"));

                    // The asset names are copied into a String array of the same length; a null
                    // list stays null on the task.
                    org.json.JSONArray available_assets = taskInfo.isNull("available_assets") ? null : (org.json.JSONArray) taskInfo.get("available_assets");
                    if (available_assets == null) {
                        taskVO.setAvailable_assets(null);
                    } else {
                        String[] availableAssetList = new String[available_assets.length()];
                        for(int j=0; j< available_assets.length(); j++) {
                            availableAssetList[j] = available_assets.getString(j);
                        }
                        taskVO.setAvailable_assets(availableAssetList);
                    }
                    taskVO.setResize_to(taskInfo.isNull("resize_to") ? -1 : taskInfo.getInt("resize_to"));
                    taskVO.setImages_count(taskInfo.isNull("images_count") ? 0 : taskInfo.getInt("images_count"));

                    vecTaskList.add(taskVO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Orders tasks oldest first by the parsed created_at time; lists of zero or one entry
            // are left as they are.
            if(vecTaskList != null && vecTaskList.size() >= 2) {
                //날짜순으로 정렬
                Collections.sort(vecTaskList, new Comparator<WebOdmTaskVO>() {
                    @Override
                    public int compare(WebOdmTaskVO o1, WebOdmTaskVO o2) {
                        if (msOdmController.getLongTime(o1.getCreated_at()) < msOdmController.getLongTime(o2.getCreated_at())) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                });
            }

            // Any task shows the result list; an empty reply array only shows the no-result toast
            // and stays on the job list.
            if (vecTaskList != null && vecTaskList.size() > 0) {
                actionViewTaskList();
            } else {
                actionEmptyTaskList(true);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // WebODM 접속 확인 및 결과정보 및 각 항목 처리 (9000: 토큰 발급, 9211: 작업 목록)
    public Handler mOdmHandler = new Handler(new Handler.Callback() {
        // msg.obj counts as text only when it is a String, otherwise the empty string is checked.
        // MsOdmConInfo decides if the text is an error before the reply code is handled. Both
        // paths return false.
        @Override
        public boolean handleMessage(Message msg) {
            String strObject = "";
            try {
                if(msg.obj instanceof String) {
                    strObject = msg.obj.toString();
                }
                // In the error path the alert already explains the problem, so the empty-list
                // handling runs without its toast.
                if (MsOdmConInfo.checkError(strObject)) {
                    String errorDetailMsg = MsOdmConInfo.getErrorAlarmMsg(strObject);
                    Util.confirmAlert(mActivity, errorDetailMsg);

                    switch (msg.what) {
                        case 9000: {
                            isCreate = false;
                            actionEmptyTaskList(false);
                            break;
                        }
                        case 9211: {
                            actionEmptyTaskList(false);
                            if(createdWebOdmProjectId != -1){
                                isCreate = false;
                            }
                            break;
                        }
                    }
                    return false;
                } else {
                    switch (msg.what) {
                        case 9000: {
                            // Success here depends on PdcGlobal.msWebToken being non-empty; only
                            // then is the task list requested.
                            if (!"".equals(PdcGlobal.msWebToken)) {
                                callGetTaskList();
                            } else {
                                isCreate = false;
                                String errorDetailMsg = getString(R.string.get_token_error_msg1)
                                        + "[10000]" + "\n"
                                        + getString(R.string.get_token_error_msg2);
                                Util.confirmAlert(mActivity, errorDetailMsg);
                                actionEmptyTaskList(false);
                            }
                            break;
                        }
                        case 9211: {
                            // A non-empty body must be a JSON array; if it is not, the constructor
                            // throws and the exception is only logged.
                            if (!"".equals(strObject)) {
                                JSONArray taskListJson = new JSONArray(strObject);
                                Log.d(TAG, "Get Task Info = " + taskListJson.toString());
                                parsingTaskInfo(taskListJson);
                            } else {
                                actionEmptyTaskList(false);
                                if(createdWebOdmProjectId != -1){
                                    isCreate = false;
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    private void actionClose() {
        if(getDialog() != null) {
            // Dismissing tears down the view, which makes onDestroyView send CLOSE to the
            // listener.
            getDialog().dismiss();
        }
    }

    private void actionPrev() {
        // From the work list there is no earlier step, so dispMode stays the same and the view is
        // simply refreshed.
        switch (dispMode) {
            case MODE_SEL_JOB:
                dispMode = MODE_SEL_WORK;
                break;
            case MODE_SEL_ACHIEVE:
                dispMode = MODE_SEL_JOB;
                break;
        }
        setViewByMode();
    }

    private void modelingAnalysisFail() {
        // Also hides the progress dialog, so every failure path that calls this leaves no spinner
        // behind.
        Util.showToast(mActivity, R.string.pdc_contour_modeling_analysis_fail);
        view_interface.dismissProgressDialog();
    }

    private void modelingAnalysisSuccess(Object retObject) {
        try {
            // A null or empty list counts as failure, so a reply with no DEM points never produces
            // a file.
            Vector<PdcPointInfo> modelingDemList = getDemListFromModelingAnalysis(retObject); // DEM 정보 리스트
            if(modelingDemList == null || modelingDemList.size() <= 0) {
                modelingAnalysisFail();
                return;
            }

            // 수집모델링분석 목록 파일 저장
            actionSaveModelingFile(modelingDemList);

        } catch (Exception e) {
            e.printStackTrace();
            modelingAnalysisFail();
        }
    }

    /**
     * Expects a Vector whose first element is a JSONArray of points. It returns null when the
     * input does not match, or an empty vector for an empty array. Any exception is logged and
     * whatever was built so far is returned. Each value is read as a string and converted; a
     * missing key becomes 0.0, and alt goes to both height and ctHeight.
     */
    private Vector<PdcPointInfo> getDemListFromModelingAnalysis(Object retObject) {
        Vector<PdcPointInfo> modelingDemList = null;
        try {
            Vector vecModelingResult = null;
            if(retObject instanceof Vector) {
                vecModelingResult = (Vector) retObject;
            }

            JSONArray jarrayDemList = null;
            if(vecModelingResult != null && vecModelingResult.size() > 0) {
                jarrayDemList = (JSONArray) vecModelingResult.get(0);
            }

            if(jarrayDemList != null) {
                modelingDemList = new Vector<PdcPointInfo>();
                for(int i=0; i<jarrayDemList.length(); i++) {
                    JSONObject joItem = jarrayDemList.getJSONObject(i);
                    double pdcxLon = joItem.has("lat")? Util.convertStrToDouble(joItem.getString("lat")) : 0.0;
                    double pdcyLat = joItem.has("lon")? Util.convertStrToDouble(joItem.getString("lon")) : 0.0;
                    double ctHeight = joItem.has("alt")? Util.convertStrToDouble(joItem.getString("alt")) : 0.0;

                    PdcPointInfo model_dem = new PdcPointInfo();
                    model_dem.setLat(pdcxLon);
                    model_dem.setLon(pdcyLat);
                    model_dem.setHeight(ctHeight);
                    model_dem.setCtHeight(ctHeight);

                    modelingDemList.add(model_dem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelingDemList;
    }

    private void actionSaveModelingFile(Vector<PdcPointInfo> modelingDemList) {
        try {
            // The file work runs in the callable on PdcAsyncTask, and the listener callback hides
            // the progress dialog and reports the result.
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    String saveFilePath = PdcGlobal.getModelingAnalysisPath(mWorkInfo, mJobInfo);
                    // No save directory for the current work and job means failure, which reaches
                    // modelingAnalysisFail through the callback.
                    if(saveFilePath == null) {
                        return false;
                    }
                    // For a task named T1 the base name is T1_ plus the modeling postfix plus
                    // .csv; createFilePathNoDuplicate then picks a path that does not clash with
                    // an existing file.
                    String baseFileName = mSelectedTaskInfo.getName() + "_" + ConstantValuePdc.FILE_POSTFIX_MODELING_ANALYSIS + ".csv";
                    saveFilePath = Util.createFilePathNoDuplicate(saveFilePath, baseFileName);
                    mModelingFile = new File(saveFilePath);

                    return Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, mModelingFile, modelingDemList);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean result) {
                    view_interface.dismissProgressDialog();
                    if(result == true) {
                        if (mDialogListener != null) {
                            // The listener receives the same File object that was just written.
                            mDialogListener.dialogListener(COMPLETE_ANALYSIS, mModelingFile);
                        }
                    } else {
                        modelingAnalysisFail();
                    }
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
            modelingAnalysisFail();
        }
    }

    @Override
    public void ariseGenEvent(senderObject senderobject, final String str, final int action) {
        // Every event handled here shares one action code and is told apart by its sub-action
        // code; other actions are ignored.
        int subActionCode = -1;
        Log.i(TAG, "####  str = " + str + ", action = " + action);
        switch (action) {
            case 10400: {
                // logoutConcurrent inspects the return code first and can end handling before any
                // list or modeling logic runs.
                if (app.logoutConcurrent(senderobject.getRetCode(), getActivity())) return;
                try {
                    subActionCode = senderobject.getSubActionCode();
                    switch (subActionCode) {
                        case 21100: {   // 수집영역 목록
                            switch (senderobject.getRetCode()) {
                                case 1:
                                    try {
                                        // Each PdcJobInfo is copied field by field into a new
                                        // GLVPdcJobInfo, with the repeat and real flight lists
                                        // turned into lists through Collections.list.
                                        mJobList = new Vector<>();
                                        Vector vecPdcListResult = null;
                                        if(senderobject != null) {
                                            vecPdcListResult = senderobject.getRetObject();

                                            Vector<GLVPdcJobInfo> vecJobListTemp = new Vector<>();
                                            for(int index=0; index < vecPdcListResult.size(); index++ ) {
                                                GLVPdcJobInfo mPdcJobInfo = new GLVPdcJobInfo();
                                                mPdcJobInfo.setCalib(((PdcJobInfo)vecPdcListResult.get(index)).getCalib());
                                                mPdcJobInfo.setDelDate(((PdcJobInfo)vecPdcListResult.get(index)).getDelDate());
                                                mPdcJobInfo.setDelFlag(((PdcJobInfo)vecPdcListResult.get(index)).getDelFlag());
                                                mPdcJobInfo.setDescript(((PdcJobInfo)vecPdcListResult.get(index)).getDescript());
                                                mPdcJobInfo.setDomain(((PdcJobInfo)vecPdcListResult.get(index)).getDomain());
                                                mPdcJobInfo.setFlightName(((PdcJobInfo)vecPdcListResult.get(index)).getFlightName());
                                                mPdcJobInfo.setFlightRoute(((PdcJobInfo)vecPdcListResult.get(index)).getFlightRoute());
                                                mPdcJobInfo.setIdx(((PdcJobInfo)vecPdcListResult.get(index)).getIdx());
                                                mPdcJobInfo.setNote(((PdcJobInfo)vecPdcListResult.get(index)).getNote());
                                                mPdcJobInfo.setOdmProjectId(((PdcJobInfo)vecPdcListResult.get(index)).getOdmProjectId());
                                                mPdcJobInfo.setOdmTaskId(((PdcJobInfo)vecPdcListResult.get(index)).getOdmTaskId());
                                                mPdcJobInfo.setCtFlight(((PdcJobInfo)vecPdcListResult.get(index)).getCtFlight());
                                                mPdcJobInfo.setCtHighest(((PdcJobInfo)vecPdcListResult.get(index)).getCtHighest());
                                                mPdcJobInfo.setDivType(((PdcJobInfo)vecPdcListResult.get(index)).getDivType());
                                                mPdcJobInfo.setDivValue(((PdcJobInfo)vecPdcListResult.get(index)).getDivValue());
                                                mPdcJobInfo.setDivDir(((PdcJobInfo)vecPdcListResult.get(index)).getDivDir());
                                                mPdcJobInfo.setPrjIdx(((PdcJobInfo)vecPdcListResult.get(index)).getPrjIdx());
                                                mPdcJobInfo.setRegDate(((PdcJobInfo)vecPdcListResult.get(index)).getRegDate());
                                                mPdcJobInfo.setStatus(((PdcJobInfo)vecPdcListResult.get(index)).getStatus());
                                                mPdcJobInfo.setValueInfo(((PdcJobInfo)vecPdcListResult.get(index)).getValueInfo());
                                                mPdcJobInfo.setFlightRepeatList(Collections.list(((PdcJobInfo)vecPdcListResult.get(index)).getFlightRepeatList().elements()));
                                                mPdcJobInfo.setFlightRealList(Collections.list(((PdcJobInfo)vecPdcListResult.get(index)).getFlightRealList().elements()));
                                                vecJobListTemp.add(mPdcJobInfo);
                                            }
                                            mJobList.addAll(vecJobListTemp);
                                        }

                                        // The adapter is always refreshed, but the mode moves to
                                        // the job list only when at least one job arrived;
                                        // otherwise a toast is shown and the work list stays
                                        // visible.
                                        jobListAdapter.setDataList(mJobList);
                                        if(mJobList == null || mJobList.size() <= 0) {
                                            Util.showToast(mActivity, R.string.not_exsit_pdc_job);
                                        } else {
                                            dispMode = MODE_SEL_JOB;
                                            setViewByMode();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // Runs for every return code, not only success, so the spinner from
                            // requestJobList is always cleared.
                            view_interface.dismissProgressDialog();
                            break;
                        }
                        case 1200: {    // 작업영역 목록

                            switch (senderobject.getRetCode()) {
                                // A -1 return code shows the server message with the code
                                // appended; other non-success codes only hide the progress dialog.
                                case -1:
                                    try {
                                        Util.showToast(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    try {
                                        mWorkList = new Vector<>();
                                        if(senderobject != null) {
                                            mWorkList.addAll(senderobject.getRetObject());
                                        }
                                        workListAdapter.setDataList(mWorkList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            // Hidden through the main looper because this callback may not run on
                            // the UI thread.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                public void run() {
                                    view_interface.dismissProgressDialog();
                                }
                            });
                            break;
                        }

                        case 30100:     // 모델링분석
                            String cmd = "";
                            String ans = "";
                            try {
                                // An empty reply message becomes an empty object, so cmd stays
                                // empty and the reply is treated as a failure.
                                String jsondata = senderobject.getRetMessage();
                                JSONObject obj;
                                if ("".equals(jsondata)) obj = new JSONObject();
                                else obj = new JSONObject(jsondata);
                                if (obj.has("cmd")) cmd = obj.getString("cmd");
                                if (obj.has("ans")) ans = obj.getString("ans");

                                // Only a reply whose cmd matches the modeling URL is acted on.
                                // Code 1 parses and saves the DEM, -1 reports failure, and 99
                                // shows the later-support popup.
                                if(PolarisUrl.modelingDem.get("cmd").equals(cmd)) {
                                    switch (senderobject.getRetCode()) {
                                        case 1:         // 모델링분석 완료
                                            modelingAnalysisSuccess(senderobject.getRetObject());
                                            break;
                                        case -1:        // 모델링분석 실패
                                            modelingAnalysisFail();
                                            break;
                                        case 99:        // 이미 수행중인 과제
                                            Util.showPopupSupportLater(getActivity());
                                            view_interface.dismissProgressDialog();
                                            break;
                                    }
                                    break;
                                } else {
                                    modelingAnalysisFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                modelingAnalysisFail();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view_interface.dismissProgressDialog();
                }
                break;
            }
        }
    }
}
