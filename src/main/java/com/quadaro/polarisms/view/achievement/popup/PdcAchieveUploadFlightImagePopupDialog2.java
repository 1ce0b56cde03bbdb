/*
 * Shows a flight job's work name, flight name and image folder path, and lists the modeling-server
 * tasks of the job's project so the user can upload images or open results. onAttach caches the
 * Activity and application, and onCreateDialog runs setInit (controller and job) and then setView
 * (views and click wiring). onActivityCreated fills the labels and, 200 ms later, starts loading
 * tasks. Loading first asks the controller for a token; replies come back through mOdmHandler,
 * which then requests the tasks and passes the JSON reply to parsingTaskInfo. parsingTaskInfo
 * fills vecTaskList and the RecyclerView. Error replies and empty replies clear the flag isCreate,
 * which the create button checks before opening the upload popup.
 */
package com.quadaro.polarisms.view.achievement.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.achievement.PdcAchieve2D3DModelView;
import com.quadaro.polarisms.view.achievement.adapter.PdcTaskListAdapter;
import com.quadaro.polarisms.view.achievement.vo.WebOdmTaskVO;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdcAchieveUploadFlightImagePopupDialog2 extends DialogFragment {
    /**
     * Used as the log tag for the task dump in mOdmHandler.
     */
    public final static String TAG = PdcAchieveUploadFlightImagePopupDialog2.class.getName();
    public final static int STATUS_OK = Activity.RESULT_OK;
    /**
     * Compared with the key the upload popup passes to its listener; only this key makes the task
     * list reload.
     */
    public final static int STATUS_CANCEL = -2;
    
    /**
     * Request code for the folder browser; onActivityResult acts only on results with this code.
     */
    public final static int PDC_SELECT_IMAGE_PATH = 1010;
    public final static int PDC_SELECT_GCP = 1020;

	/**
	 * Set in onAttach by casting the context, so the host must be an Activity; used for toasts,
	 * alerts, adapters and intents.
	 */
	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
    
    /**
     * Read from the "flight_job" argument in setInit; supplies the project id and flight name and
     * is passed on to both popups.
     */
    private GLVPdcJobInfo pdcJobInfo = null;
    /**
     * Stays null until the first task reply is parsed; its size goes to the popups as "task_size",
     * with 0 while it is null.
     */
    private Vector<WebOdmTaskVO> vecTaskList = null;
    /**
     * Built in setInit with mOdmHandler, so the results of its token and task requests arrive in
     * that handler.
     */
    private MsOdmController msOdmController = null;

    /**
     * Passed as the "mode" argument to the popup: MODE_UPLOAD from the create button, MODE_VIEW
     * from a task row's info button.
     */
    public final static int MODE_UPLOAD = 1010;
    public final static int MODE_VIEW = 2020;

    public final static int OPERATION_GET_STATUS = 100;
    public final static int OPERATION_UPLOAD_IMAGE = 200;
    public final static int OPERATION_GET_TASKS = 300;
    
    private int operationType = OPERATION_GET_STATUS;
    /**
     * Project id from the job; -1 means the job has no project, and getTaskList then shows the
     * empty view without calling the server.
     */
    private int createdWebOdmProjectId = -1;
    /**
     * Starts true and is only ever set to false, by token or task errors in mOdmHandler; once
     * false, the create button shows a toast instead of the upload popup.
     */
    private boolean isCreate = true;

    private TextView tv_work_title = null;
    private TextView tv_flight_work_title = null;
    private TextView tv_path = null;
    /**
     * Explanation text that showNoTaskView makes visible and a non-empty task reply hides.
     */
    private TextView tv_nolist_explain = null;
    
    private LinearLayout lin_notice = null;

    private RecyclerView recycler_task_list = null;
    /**
     * Replaced with a new adapter each time the list is rebuilt or cleared.
     */
    private PdcTaskListAdapter adapter_task_list = null;

    public void setDialogListener(DialogListener dialogListener){
    	this.mDialogListener = dialogListener;
    }
    protected DialogListener mDialogListener = null;
    /**
     * Callback type stored by setDialogListener; each call passes a key and an object.
     */
    public interface DialogListener {
    	void dialogListener(int key, Object object);
    }
    
	@Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	this.mActivity = (Activity)context;
		// The application object must be a SmartMGApplication; it supplies the preferences, the
		// current work info and the connection info.
		this.app = (SmartMGApplication) this.mActivity.getApplicationContext();
    	this.pref = app.getPreferencesManager().getSharedPreferences();
    	this.edit = app.getPreferencesManager().getSharedPreferencesEditor();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Detaching and reattaching around the super call makes the fragment rebuild its views for
		// the new configuration; commitAllowingStateLoss keeps the transactions from throwing
		// after state has been saved.
		FragmentManager fragmentManager = this.getFragmentManager();
		if (fragmentManager != null) {
			fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
		}
		super.onConfigurationChanged(newConfig);
		if (fragmentManager != null) {
			fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog from the inflated layout with the dark Holo theme.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity, AlertDialog.THEME_HOLO_DARK);
        final LayoutInflater inflater = this.mActivity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.pdc_achieve_upload_flight_image_popup2, null);

        // setInit must run before setView and setFunc, because they read the job and the
        // controller it sets; exceptions are only printed, so the dialog is still created.
        try {
            this.setInit();
            this.setView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Runs after onCreateDialog, so the views found in setView exist when setViewData
            // writes to them.
            this.setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @SuppressWarnings("deprecation")
    protected void setInit() throws Exception {
        // Passing mOdmHandler routes every controller reply to that handler.
        this.msOdmController = new MsOdmController(this.mActivity, this.mOdmHandler);

        // The caller must put a serializable GLVPdcJobInfo under "flight_job" in the arguments.
        this.pdcJobInfo = (GLVPdcJobInfo)this.getArguments().getSerializable("flight_job");
        this.createdWebOdmProjectId = pdcJobInfo.getOdmProjectId();
    }
    
    protected void setView(View rootView) throws Exception {
        this.tv_work_title = rootView.findViewById(R.id.tv_work_title);
        this.tv_flight_work_title = rootView.findViewById(R.id.tv_flight_work_title);
        this.tv_path = rootView.findViewById(R.id.tv_path);
        this.tv_nolist_explain = rootView.findViewById(R.id.tv_nolist_explain);

        this.recycler_task_list = rootView.findViewById(R.id.recycler_task_list);
    	// Default LinearLayoutManager, so tasks are stacked vertically.
    	this.recycler_task_list.setLayoutManager(new LinearLayoutManager(this.mActivity));

    	// All three buttons share the one listener, which branches on the view id.
    	rootView.findViewById(R.id.iv_select_folder).setOnClickListener(listener);
    	rootView.findViewById(R.id.btn_close).setOnClickListener(listener);
    	rootView.findViewById(R.id.btn_create).setOnClickListener(listener);
    }

    /**
     * 버튼 이벤트
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_create:
                    // Without connection info, the create button only shows a toast; isCreate is
                    // not checked.
                    if (PdcAchieveUploadFlightImagePopupDialog2.this.app.getMsConnectionInfo() == null) {
                        Util.showToast(PdcAchieveUploadFlightImagePopupDialog2.this.mActivity,R.string.ms_no_auth_use_modeling_sw);
                        return;
                    }

                    // isCreate is false after a token or task error, so the upload popup opens
                    // only while the server has answered without such an error.
                    if (PdcAchieveUploadFlightImagePopupDialog2.this.isCreate) {
                        PdcAchieveUploadFlightImagePopupDialog2.this.openUploadPopup();
                    }
                    else {
                        Util.showToast(PdcAchieveUploadFlightImagePopupDialog2.this.mActivity,R.string.check_modeling_server_url);
                    }
                    break;
                case R.id.btn_close:
                    // Closes the dialog through getDialog, since this fragment is shown as a
                    // dialog.
                    PdcAchieveUploadFlightImagePopupDialog2.this.getDialog().dismiss();
                    break;
                case R.id.iv_select_folder:
                    PdcAchieveUploadFlightImagePopupDialog2.this.selectFolderPopup();
                    break;
                default:
                break;
            }
        }
    };
    
    protected void setFunc() throws Exception {
    	// Labels are filled first; the task request is only scheduled here and runs later.
    	this.setViewData();
        this.callList();
    }
    
    private void callList() {
        // The handler is bound to the looper of the calling thread; callList is also called from
        // the upload popup's cancel callback to refresh the list.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after scheduling and decides between a server request and the empty
                // view.
                PdcAchieveUploadFlightImagePopupDialog2.this.getTaskList();
            }
        }, 200);
    }

    private void setViewData() {
        this.tv_work_title.setText(app.getCurrentWorkInfo().workName);
        this.tv_flight_work_title.setText(this.pdcJobInfo.getFlightName());

        // The path is relative to AppPath.RootPath, e.g. with "/" as separator, work "W" and
        // flight "F" it reads "/" + PathAppName + "/" + PathPdcImage + "/W/F/".
        final String strDefault = File.separator + AppPath.PathAppName + File.separator 
                + AppPath.PathPdcImage + File.separator 
                + this.app.getCurrentWorkInfo().workName + File.separator 
                + this.pdcJobInfo.getFlightName() + File.separator;
        this.tv_path.setText(strDefault);
    }

    private void selectFolderPopup() {
        try {
            // init_path always points at the job's default image folder, while base_path follows
            // the path currently shown, so it reflects the last folder the user picked.
            String init_path = AppPath.PdcImagePath
                        + this.app.getCurrentWorkInfo().workName + File.separator
                        + this.pdcJobInfo.getFlightName() + File.separator;
            String base_path = AppPath.RootPath + this.tv_path.getText().toString();

            Intent intent = new Intent(this.getActivity(), FileExplorer2.class);
            intent.putExtra("init_path", init_path);
            intent.putExtra("base_path", base_path);
            intent.putExtra("work_type", globalmain.g_onoffline_flag);
            intent.putExtra("type", 3010);
            // The browser is limited to the app's folder under RootPath.
            intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            this.startActivityForResult(intent, PDC_SELECT_IMAGE_PATH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PDC_SELECT_IMAGE_PATH)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                String path = data.getStringExtra("GetPath");
                // An empty returned path leaves the displayed path unchanged.
                if(!path.equals(""))
                {
                    // Strips the RootPath prefix so the label stays relative like the default,
                    // e.g. RootPath "/r" and result "/r/a/b" give "/a/b"; selectFolderPopup puts
                    // RootPath back in front, so the two stay consistent, provided the result
                    // starts with RootPath.
                    String relPath = path.substring(AppPath.RootPath.length());

                    tv_path.setText(relPath);
                }
            }
        }
    }
    
    private void openUploadPopup() {
        try {
            FragmentManager fm = this.getFragmentManager();
            String strTag = PdcUploadFlightImagePopupDialog.TAG;
            // If a popup with this tag is already in the fragment manager, nothing is opened, so a
            // double tap cannot stack two popups.
            Fragment prevFragment = fm.findFragmentByTag(strTag);
            boolean fragmentPopupState = prevFragment == null;
            if (fragmentPopupState) {
                PdcUploadFlightImagePopupDialog uploadPopup = new PdcUploadFlightImagePopupDialog();
                Bundle args = new Bundle();
                args.putSerializable("flight_job", this.pdcJobInfo);
                // The popup receives the number of tasks loaded so far, 0 if none have been
                // loaded.
                args.putInt("task_size", (this.vecTaskList == null) ? 0 : this.vecTaskList.size());
                args.putInt("mode", MODE_UPLOAD);
                uploadPopup.setArguments(args);
                uploadPopup.setDialogListener(new PdcUploadFlightImagePopupDialog.DialogListener() {
                    @Override
                    public void dialogListener(int key, Object object) {
                        // Only a cancel result reloads the task list; any other key is ignored.
                        if(key == STATUS_CANCEL) {
                        	PdcAchieveUploadFlightImagePopupDialog2.this.callList();
                        }
                    }
                });
                uploadPopup.show(fm, strTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openViewPopup(WebOdmTaskVO odmTaskVo) {
        try {
            FragmentManager fm = this.getFragmentManager();
            // Uses the same tag as the upload popup, so a view popup and an upload popup never
            // open together.
            String strTag = PdcUploadFlightImagePopupDialog.TAG;
            Fragment prevFragment = fm.findFragmentByTag(strTag);
            boolean fragmentPopupState = prevFragment == null;
            if (fragmentPopupState) {
                // A null task opens nothing; this is checked only after confirming no popup is
                // already open.
                if (odmTaskVo == null) {
                    return;
                }

                PdcUploadFlightImagePopupDialog uploadPopup = new PdcUploadFlightImagePopupDialog();
                Bundle args = new Bundle();
                args.putSerializable("flight_job", this.pdcJobInfo);
                args.putInt("task_size", (this.vecTaskList == null) ? 0 : this.vecTaskList.size());
                args.putInt("mode", MODE_VIEW);
                args.putSerializable("task_vo", odmTaskVo);
                uploadPopup.setArguments(args);
                // The view popup's results are ignored.
                uploadPopup.setDialogListener(new PdcUploadFlightImagePopupDialog.DialogListener() {
                    @Override
                    public void dialogListener(int key, Object object) {
                    }
                });
                uploadPopup.show(fm, strTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getTaskList() {
    	// Any id other than -1 leads to a server request; the task request follows only after the
    	// token reply arrives in mOdmHandler.
    	if (this.createdWebOdmProjectId != -1) {
        	this.callGetToken();
    	}
        else {
        	this.showNoTaskView();
    	}
    }

    private void callGetToken() {
        // Asynchronous; the reply is handled in mOdmHandler, whose success path calls
        // callGetTaskList.
        this.msOdmController.getMsAuthToken();
    }
    
    private void callGetTaskList() {
        // The reply holds the project's tasks as a JSON array string and is parsed in mOdmHandler.
        this.msOdmController.getTasks(this.createdWebOdmProjectId);
    }

    /**
     * Handles controller replies by msg.what; only a String obj is read, so any other obj is
     * treated as an empty reply.
     */
    public Handler mOdmHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                String resultMsg = "";

                if (msg.obj instanceof String) {
                    resultMsg = msg.obj.toString();
                }

                // The error check runs before the switch for every message; after the alert,
                // messages 9000 and 9211 also clear the list, and the method returns without
                // parsing.
                if (MsOdmConInfo.checkError(resultMsg)) {
                    final String errorMsg = MsOdmConInfo.getErrorAlarmMsg(resultMsg);

                    Util.confirmAlert(PdcAchieveUploadFlightImagePopupDialog2.this.mActivity, errorMsg);

                    switch (msg.what) {
                        case 9000:
                            PdcAchieveUploadFlightImagePopupDialog2.this.isCreate = false;
                            PdcAchieveUploadFlightImagePopupDialog2.this.showNoTaskView();
                            break;
                        case 9211:
                        	// isCreate is cleared here only when the job has a project id.
                        	if (PdcAchieveUploadFlightImagePopupDialog2.this.createdWebOdmProjectId != -1) {
        	                    PdcAchieveUploadFlightImagePopupDialog2.this.isCreate = false;
                            }
        	                PdcAchieveUploadFlightImagePopupDialog2.this.showNoTaskView();
                            break;
                    }
                    return false;
                }

                switch (msg.what) {
                	case 9000:
                        // The token is read from the shared PdcGlobal.msWebToken; if it is
                        // non-empty, the task request is sent, and if it is empty, loading stops
                        // with an alert.
                        if (!"".equals(PdcGlobal.msWebToken)) {
                            PdcAchieveUploadFlightImagePopupDialog2.this.callGetTaskList();
                        }
                        else {
                            PdcAchieveUploadFlightImagePopupDialog2.this.isCreate = false;
                            // The alert text joins two string resources around the bracketed code
                            // "10000".
                            final String errorMsg = 
                                PdcAchieveUploadFlightImagePopupDialog2.this.getString(R.string.get_token_error_msg1)+ 
                                "[" + "10000" + "]\n" + 
                                PdcAchieveUploadFlightImagePopupDialog2.this.getString(R.string.get_token_error_msg2);
                            Util.confirmAlert(PdcAchieveUploadFlightImagePopupDialog2.this.mActivity, errorMsg);
                            PdcAchieveUploadFlightImagePopupDialog2.this.showNoTaskView();
                        }
                        break;
                	case 9211:
                        // A non-empty reply hides the explanation text and is parsed as a JSON
                        // array of task objects.
                        if (!"".equals(resultMsg)) {
                        	PdcAchieveUploadFlightImagePopupDialog2.this.tv_nolist_explain.setVisibility(View.GONE);

                            JSONArray jArrTask = new JSONArray(resultMsg);
                            Log.d(TAG, "Get Task Info = " + jArrTask.toString());
                            PdcAchieveUploadFlightImagePopupDialog2.this.parsingTaskInfo(jArrTask);
                        }
                        else {
                        	// An empty reply clears the list, blocks creation when a project id
                        	// exists, and alerts the user.
                        	PdcAchieveUploadFlightImagePopupDialog2.this.showNoTaskView();                            
                        	if (PdcAchieveUploadFlightImagePopupDialog2.this.createdWebOdmProjectId != -1) {
        	                    PdcAchieveUploadFlightImagePopupDialog2.this.isCreate = false;
                            }
        	                Util.confirmAlert(PdcAchieveUploadFlightImagePopupDialog2.this.mActivity, PdcAchieveUploadFlightImagePopupDialog2.this.getString(R.string.used_another_modeling_server));
                        }
                        break;
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the message to the Handler's own handleMessage.
            return false;
        }
    });

    private void parsingTaskInfo(JSONArray jArrTask) {
        try {
            // The vector is reused and cleared, so reloading replaces the tasks rather than
            // appending to them.
            if (vecTaskList == null) {
            	vecTaskList = new Vector<>();
            }
            else {
            	vecTaskList.clear();
            }

            for (int iPos = 0; iPos < jArrTask.length(); iPos++) {
                WebOdmTaskVO taskVO = new WebOdmTaskVO();

                JSONObject jObjTask = (JSONObject) jArrTask.get(iPos);
                String value_string = "";
                int value_int = -1;

                // A missing or null key gets a default: "" for strings, -1 for most ints, 10 for
                // status, 0 for images_count and true for auto_processing_node.
                value_string = jObjTask.isNull("id") ? "" : jObjTask.getString("id");
                taskVO.setId(value_string);

                value_int = jObjTask.isNull("project") ? -1 : jObjTask.getInt("project");
                taskVO.setProject(value_int);

                value_int = jObjTask.isNull("processing_node") ? -1 : jObjTask.getInt("processing_node");
                taskVO.setProcessing_node(value_int);

                value_string = jObjTask.isNull("processing_node_name") ? "" : jObjTask.getString("processing_node_name");
                taskVO.setProcessing_node_name(value_string);

                value_string = jObjTask.isNull("uuid") ? "" : jObjTask.getString("uuid");
                taskVO.setUuid(value_string);

                value_string = jObjTask.isNull("name") ? "" : jObjTask.getString("name");
                taskVO.setName(value_string);

                value_int = jObjTask.isNull("processing_time") ? -1 : jObjTask.getInt("processing_time");
                taskVO.setProcessing_time(value_int);

                boolean value_boolean = jObjTask.isNull("auto_processing_node") ? true : jObjTask.getBoolean("auto_processing_node");
                taskVO.setAuto_processing_node(value_boolean);

                value_int = jObjTask.isNull("status") ? 10 : jObjTask.getInt("status");
                taskVO.setStatus(value_int);

                // "options" may be a JSON object or an array: the object cast is tried first, and
                // a ClassCastException makes it store the value as an array instead.
                if (jObjTask.isNull("options")) {
                    taskVO.setOptions(null);
                    taskVO.setOptionsArray(null);
                }
                else {
                    try {
                        taskVO.setOptions(jObjTask.isNull("options") ? null : (JSONObject)jObjTask.get("options"));
                    }
                    catch (ClassCastException e1) {
                        taskVO.setOptionsArray(jObjTask.isNull("options") ? null : (JSONArray)jObjTask.get("options"));
                    }
                }

                value_string = jObjTask.isNull("created_at") ? "" : jObjTask.getString("created_at");
                taskVO.setCreated_at(value_string);

                JSONArray aryAsset = null;
                
                // If "available_assets" is present, it is copied into a String array of the same
                // length; otherwise the task gets null.
                aryAsset = jObjTask.isNull("available_assets") ? null : (JSONArray)jObjTask.get("available_assets");
                if (aryAsset != null) {
                    String[] available_assets = new String[aryAsset.length()];

                    for (int indx = 0; indx < aryAsset.length(); indx++) {
                        available_assets[indx] = aryAsset.getString(indx);
                    }

                    taskVO.setAvailable_assets(available_assets);
                }
                else {
                    taskVO.setAvailable_assets(null);
                }

                value_int = jObjTask.isNull("resize_to") ? -1 : jObjTask.getInt("resize_to");
                taskVO.setResize_to(value_int);

                value_int = jObjTask.isNull("images_count") ? 0 : jObjTask.getInt("images_count");
                taskVO.setImages_count(value_int);

                this.vecTaskList.add(taskVO);
            }

            // Sorts oldest first by created_at, converted with the controller's getLongTime; e.g.
            // tasks created at times 200 and 100 end up ordered 100, 200.
            if (this.vecTaskList != null && this.vecTaskList.size() >= 2) {
                Collections.sort(this.vecTaskList, new Comparator<WebOdmTaskVO>() {
                    @Override
                    public int compare(WebOdmTaskVO o1, WebOdmTaskVO o2) {
                        if (msOdmController.getLongTime(o1.getCreated_at()) < msOdmController.getLongTime(o2.getCreated_at())) {
                            return -1;	
                        }

                        return 1;
                    }
                });
            }

            if (this.vecTaskList != null) {
            	if (this.vecTaskList.size() > 0) {
                    // Row clicks keep at most one task selected: the clicked row toggles and every
                    // other row is deselected, so clicking the selected row leaves none selected.
                    this.adapter_task_list = new PdcTaskListAdapter(this.mActivity, this.vecTaskList, new PdcTaskListAdapter.OnClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            for (int i = 0; i < PdcAchieveUploadFlightImagePopupDialog2.this.vecTaskList.size(); i++) {
                                WebOdmTaskVO vo = PdcAchieveUploadFlightImagePopupDialog2.this.vecTaskList.get(i);
                                if (i == position) {
                                    vo.setSelect(!vo.isSelect());
                                }
                                else {
                                    vo.setSelect(false);
                                }
                            }
                            PdcAchieveUploadFlightImagePopupDialog2.this.adapter_task_list.notifyDataSetChanged();
                        }

                        @Override
                        public void onClick(View v, int viewID, int position) {
                            WebOdmTaskVO vo = PdcAchieveUploadFlightImagePopupDialog2.this.vecTaskList.get(position);
                            switch (viewID) {
                            	case PdcTaskListAdapter.VIEW_INFO:
                        			PdcAchieveUploadFlightImagePopupDialog2.this.openViewPopup(vo);
                            		break;
                            	case PdcTaskListAdapter.VIEW_2D:
                        			PdcAchieveUploadFlightImagePopupDialog2.this.show2d3dModeling("2D", vo);
                            		break;
                            	case PdcTaskListAdapter.VIEW_3D:
                        			PdcAchieveUploadFlightImagePopupDialog2.this.show2d3dModeling("3D", vo);
                            		break;
                            }
                        }
                    });
    	            this.adapter_task_list.notifyDataSetChanged();
    	            // Setting the adapter replaces whatever list or empty view was shown before.
    	            this.recycler_task_list.setAdapter(this.adapter_task_list);
                }
                else {
                    this.showNoTaskView();
                }
            }
            else {
                this.showNoTaskView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show2d3dModeling(String viewType, WebOdmTaskVO odmTaskVo) {
        // Nothing opens for a null task, a negative project or an empty task id, since a URL
        // cannot be built without them.
        if (odmTaskVo == null) {
            return;
        }

        try {
            if (odmTaskVo.getProject() < 0) {
                return;
            }

            if (odmTaskVo.getId().equals("")) {
                return;
            }
            String url = "";

            // Any viewType other than "2D" is treated as 3D.
            if (viewType.equals("2D")) {
                url = this.msOdmController.view2DModelingMap(odmTaskVo.getProject(), odmTaskVo.getId());
            }
            else {
                url = this.msOdmController.view3DModelingMap(odmTaskVo.getProject(), odmTaskVo.getId());
            }

            Intent intent = new Intent(this.mActivity, PdcAchieve2D3DModelView.class);
            // Starts the model view in a new task, reusing an existing instance if one is already
            // on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The title uses the current work name together with the task's own name, not the
            // flight name.
            intent.putExtra("project_name", this.app.getCurrentWorkInfo().workName);
            intent.putExtra("flight_name", odmTaskVo.getName());
            intent.putExtra("url", url);

            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoTaskView() {
        // An empty adapter with no click listener clears any rows shown before, and the
        // explanation text becomes visible.
        this.tv_nolist_explain.setVisibility(View.VISIBLE);
        this.adapter_task_list = new PdcTaskListAdapter(this.mActivity, new Vector<>(), null);
        this.recycler_task_list.setAdapter(this.adapter_task_list);
    }
}
