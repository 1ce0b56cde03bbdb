/*
 * Lets the user choose a primary folder of flight images, optional extra folders and an optional
 * GCP text file, and upload them to the modeling server as a task. It then tracks that task's
 * status and downloads its results. onCreateDialog runs setInit, setView and setFunc in that
 * order. Network requests go through msOdmController, and every reply comes back as a Message on
 * mOdmHandler, keyed by msg.what. The token reply (9000) picks its next step from operationType,
 * so callers set operationType before requesting a token. Parsed task JSON replaces taskVO, which
 * drives setStatusText and a 10-second polling Timer that posts status requests back through the
 * same handler. Mode 1010 starts a new upload; mode 2020 opens an existing task passed in the
 * arguments.
 */
package com.quadaro.polarisms.view.achievement.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.userinfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.DownloadAssetItem;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.LocalDB.PdcImageUploadPathInfoDB;
import com.quadaro.polarisms.utility.MsConnectionInfo;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.MsOdmUserVO;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.achievement.PdcAchieve2D3DModelView;
import com.quadaro.polarisms.view.achievement.PdcModelingOptionManager;
import com.quadaro.polarisms.view.achievement.PdcModelingOptionVO;
import com.quadaro.polarisms.view.achievement.adapter.AssetListAdapter;
import com.quadaro.polarisms.view.achievement.adapter.ImageListAdapter;
import com.quadaro.polarisms.view.achievement.vo.ImagePathInfoForLocalDB;
import com.quadaro.polarisms.view.achievement.vo.ImagePathInfoVO;
import com.quadaro.polarisms.view.achievement.vo.WebOdmTaskVO;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements magnetListner because setInit registers this fragment as the event listener of
 * pdcJobOperation, so the job-modification reply sent by callSaveOdmId arrives in ariseGenEvent.
 */
public class PdcUploadFlightImagePopupDialog extends DialogFragment implements magnetListner
{
	public static final String TAG = PdcUploadFlightImagePopupDialog.class.getName();
	
	/**
	 * Callback to the opener with a result code (STATUS_OK or STATUS_CLOSE) and optional data. The
	 * multi-path dialog also reports through this interface, returning STATUS_OK with an ArrayList
	 * of ImagePathInfoVO.
	 */
	public interface DialogListener {
		void dialogListener(int result, Object data);
	}
	/**
	 * Set in onAttach. Layout inflation, preferences and application services all depend on these,
	 * so the fragment must be attached before onCreateDialog runs.
	 */
	protected Activity mActivity = null;
    protected SmartMGApplication app = null;
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;
    
    /**
     * Flight job read from the "flight_job" argument. It supplies the flight name, the project and
     * job indexes used as local DB keys, and the stored modeling project id.
     */
    private GLVPdcJobInfo pdcJobInfo = null;
    private userinfo mUserInfo = null;
    
    /**
     * The current modeling task. In mode 2020 it comes from the "task_vo" argument; in mode 1010
     * it stays null until the task-created reply. parsingTaskInfo replaces it with a new object on
     * each task JSON it receives.
     */
    private WebOdmTaskVO taskVO = null;
    private MsOdmController msOdmController = null;
    /**
     * Non-null only while polling. startTimer refuses to create a second timer, and stopTimer
     * cancels it and resets it to null so a later startTimer can begin again.
     */
    private Timer taskStatusTimer = null;
    
	protected Dialog dia = null;
	protected DialogListener mDialogListener = null;
	
	/**
	 * Request code for the image-folder picker. The GCP picker uses this value plus 10 (1020), so
	 * onActivityResult can tell the two results apart.
	 */
	public final static int PDC_SELECT_IMAGE_PATH = 1010;
	
	private PdcJobOperation pdcJobOperation = null;
	/**
	 * Step to take once a token arrives. The 9000 reply branches on this value to request task
	 * status, create the project or task, or fetch the user list.
	 */
	public final static int OPERATION_GET_STATUS = 0x064;
	public final static int OPERATION_UPLOAD_IMAGE = 0x0C8;
	public final static int OPERATION_VERIFICATION = 0x012C;
	private int operationType = OPERATION_GET_STATUS;
	
	/**
	 * -1 means no server project exists yet. In that case the upload path creates one first, and
	 * the 9120 reply fills in this field before the task is created.
	 */
	private int createdWebOdmProjectId = -1;
	private String createdWebOdmTaskId = "";
	
	private EditText et_flight_work_title = null;
	private TextView tv_path = null;
	private TextView tv_status = null;
	private TextView tv_image_count = null;
	private TextView tv_image_all_size = null;
	private TextView tv_processing_time = null;
	private TextView tv_processing_time_title = null;
	private ImageView iv_show_error = null;
	private ImageView iv_refresh_status = null;
	private Button btn_close = null;
	private Button btn_upload = null;
	private Button btn_download = null;
	private Button btn_restart = null;
	private LinearLayout lin_notice = null;
	private TextView tv_no_images = null;
	
	private RecyclerView recyclerview_image_list = null;
	private ImageListAdapter adapter_image_list = null;
	
	private FrameLayout lin_asset_list = null;
	private FrameLayout lin_view_modeling = null;
	private RecyclerView recyclerview_asset_list = null;
	private AssetListAdapter adapter_asset_list = null;
	/**
	 * One item per asset name the server reports for a completed task. setAndRefreshAssetList
	 * keeps at most one item checked, and actionDownload downloads the first checked one.
	 */
	private List<DownloadAssetItem> assetList = null;

	/**
	 * Full option list from PdcModelingOptionManager. Only enabled entries become spinner items,
	 * so spinner positions can differ from positions in this list.
	 */
	private Vector<PdcModelingOptionVO> mOptionList = null;
	private ArrayAdapter<String> adapter_modeling_option = null;
	private Spinner spinner_modeling_option = null;
	/**
	 * Spinner position selected when setViewData finds no non-zero matching index for the task's
	 * option.
	 */
	private int defaultModelingOption = 3;
	
	/**
	 * Extra image folders uploaded alongside mDirPath. It stays null until it is loaded from the
	 * local DB or returned by the multi-path dialog. Each entry adds its own file count and size
	 * to the totals.
	 */
	private ArrayList<ImagePathInfoVO> imagePathList = null;
	private TextView tv_multi_path_count = null;
	/**
	 * Count and byte size of the images in mDirPath only. setImageAdapter resets and recomputes
	 * them, and the upload button requires a non-zero count.
	 */
	int base_image_count = 0;
	long base_image_size = 0;
	
	/**
	 * Base totals plus all extra folders. setImageCountAndSize recomputes them, and
	 * insertUploadImagePath stores them.
	 */
	int all_image_count = 0;
	long all_image_size = 0;
	
	/**
	 * Absolute primary image folder. callCreateTask puts it first in the path list it sends.
	 */
	String mDirPath = "";
	int operationMode = 1010; 	// PDC_SELECT_IMAGE_PATH 1010
								// PDC_SUCCESS_ITEM 2020
	View mView = null;
	
	private TextView tv_gcp_path = null;
	private ImageView iv_gcp_delete = null;
	private ImageView iv_gcp_select = null;
	/**
	 * Directory and file name of the chosen GCP file. callCreateTask attaches the file only when
	 * both strings are non-empty and together name an existing regular file.
	 */
	private String gcpFilePath = "";
	private String gcpFileName = "";
	
	/**
	 * Stored upload paths for an existing task, loaded by selectUploadImagePath in mode 2020. When
	 * it is null, the default flight folder is used instead.
	 */
	ImagePathInfoForLocalDB loadImagePathInfo = null;
	
	/*****************************************
	 * Dialog Listener
	 * @param listener
	 *****************************************/
	public void setDialogListener(DialogListener listener){
		// Must be set before the view is destroyed, because onDestroyView calls mDialogListener
		// directly to report STATUS_CLOSE.
		mDialogListener = listener;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host context is cast to Activity, and its application context to SmartMGApplication.
		// Preferences come from the application's preferences manager.
		mActivity = (Activity)context;
		app = (SmartMGApplication)mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// detach and re-attach so the dialog is rebuilt for the new configuration
		FragmentManager fm = getFragmentManager();
		// Both transactions are skipped when no FragmentManager is available.
		// commitAllowingStateLoss keeps the commits from throwing if the host has already saved
		// its state.
		if (fm != null) {
			fm.beginTransaction().detach(this).commitAllowingStateLoss();
		}

		super.onConfigurationChanged(newConfig);

		if (fm != null) {
			fm.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}
	
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds an AlertDialog around the inflated layout, with a Holo dark theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mActivity, 
				AlertDialog.THEME_HOLO_DARK);

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.pdc_upload_flight_image_popup, null);

		// setInit creates the controllers and reads the arguments, setView binds the views, and
		// setFunc uses both, so the order matters. An exception in any step is only printed, and
		// the dialog is still built with whatever state exists at that point.
		try{
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e){
			e.printStackTrace();
		}

		builder.setView(view);
		return builder.create();
	}
	
	public void onResume() {
		super.onResume();		
	}
	
	public void onPause() {
		super.onPause();   
	}
	
	/**
	 * Stops polling so the Timer stops posting status requests once the view is gone, then tells
	 * the opener the dialog closed.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		stopTimer();
		
		mDialogListener.dialogListener(STATUS_CLOSE, null);
	}

	/**
	 * Result codes sent to DialogListener: -1 for a confirmed result, -2 when this dialog's view
	 * is destroyed.
	 */
	public final static int STATUS_OK = -1;
	public final static int STATUS_CLOSE = -2;

	protected void setInit() throws Exception
	{
        // Job-modification replies from this operation arrive in ariseGenEvent.
        pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
        pdcJobOperation.setEventListener(this);
        
        // Replies from the controller are posted to mOdmHandler. That handler is a field
        // initializer, so it already exists when this line runs.
        msOdmController = new MsOdmController(mActivity, mOdmHandler);
        
		mUserInfo = app.getMagnet_libmain().getUserInfo();

		// Requires a "flight_job" argument holding a GLVPdcJobInfo. If the arguments are missing,
		// the exception is caught in onCreateDialog.
		pdcJobInfo = (GLVPdcJobInfo)getArguments().getSerializable("flight_job");
		createdWebOdmProjectId = pdcJobInfo.getOdmProjectId();
		
		//01. PDC_SELECT_IMAGE_PATH
		//02. PDC_SUCCESS_ITEM
		operationMode = getArguments().getInt("mode");
		
		// Mode 2020 also requires a "task_vo" argument. Later steps such as setFunc and
		// setViewData read taskVO without a null check in this mode.
		if(operationMode == 2020)
		{
			// ini taskVO
			taskVO = (WebOdmTaskVO)getArguments().getSerializable("task_vo");
		}
	}
	
	protected void setView(View view) throws Exception
	{
		// Kept so setViewData and setStatusText can look up views that have no field of their own.
		mView = view;
		
		et_flight_work_title = (EditText)view.findViewById(R.id.et_flight_work_title);
		tv_path = (TextView)view.findViewById(R.id.tv_path);
		tv_status = (TextView)view.findViewById(R.id.tv_status);
		tv_image_count = (TextView)view.findViewById(R.id.tv_image_count);
		tv_image_all_size = (TextView)view.findViewById(R.id.tv_image_all_size);
		tv_processing_time = (TextView)view.findViewById(R.id.tv_processing_time);
		tv_processing_time_title = (TextView)view.findViewById(R.id.tv_processing_time_title);
		tv_no_images = (TextView)view.findViewById(R.id.tv_no_images);
		tv_multi_path_count = (TextView)view.findViewById(R.id.tv_multi_path_count);

		recyclerview_image_list = (RecyclerView)view.findViewById(R.id.recyclerview_image_list);	
		recyclerview_image_list.setLayoutManager(new LinearLayoutManager(mActivity));

		// adapter_image_list is created only by setImageAdapter, which setFunc runs after this.
		// That call attaches the populated adapter to this RecyclerView.
		recyclerview_image_list.setAdapter(adapter_image_list);
		
		// Asset list
		lin_asset_list = (FrameLayout)view.findViewById(R.id.lin_asset_list);
		lin_view_modeling = (FrameLayout)view.findViewById(R.id.lin_view_modeling);
		recyclerview_asset_list = (RecyclerView)view.findViewById(R.id.recyclerview_asset_list);	
		recyclerview_asset_list.setLayoutManager(new LinearLayoutManager(mActivity));
		// The asset adapter is built and attached later by setAssetAdapter, when the task reaches
		// status 40.
		recyclerview_asset_list.setAdapter(adapter_asset_list);
		
		lin_notice = (LinearLayout)view.findViewById(R.id.lin_notice);
		
		iv_show_error = (ImageView)view.findViewById(R.id.iv_show_error);
		// Every clickable view shares the one listener field, which dispatches on the view id.
		iv_show_error.setOnClickListener(listener);
		
		iv_refresh_status = (ImageView)view.findViewById(R.id.iv_refresh_status);
		iv_refresh_status.setOnClickListener(listener);
		
		view.findViewById(R.id.iv_select_folder).setOnClickListener(listener);
		view.findViewById(R.id.iv_select_multi_folder).setOnClickListener(listener);
		
		view.findViewById(R.id.btn_view_modeling).setOnClickListener(listener);
		view.findViewById(R.id.btn_view_modeling_3d).setOnClickListener(listener);
		
		spinner_modeling_option = (Spinner)view.findViewById(R.id.spinner_modeling_option);
		
		btn_close = (Button)view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(listener);
		
		btn_upload = (Button)view.findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(listener);
		
		btn_download = (Button)view.findViewById(R.id.btn_download);
		btn_download.setOnClickListener(listener);
		
		btn_restart = (Button)view.findViewById(R.id.btn_restart);
		btn_restart.setOnClickListener(listener);
		
		tv_gcp_path = view.findViewById(R.id.tv_gcp_path);
		iv_gcp_delete = view.findViewById(R.id.iv_gcp_delete);
		iv_gcp_delete.setOnClickListener(listener);
		iv_gcp_select = view.findViewById(R.id.iv_gcp_select);
		iv_gcp_select.setOnClickListener(listener);
	}
	
	protected void setFunc() throws Exception
	{	
		// In mode 2020 the stored extra paths are loaded first. The primary folder then comes from
		// the stored row if one exists, otherwise from the default flight folder.
		if(operationMode == 2020)
		{
			selectUploadImagePath();
			
			if(loadImagePathInfo != null)
			{
				mDirPath = loadImagePathInfo.getBase_mod_path();
			}
			else
			{
				// Default folder is PdcImagePath + workName + separator + flightName; for work "W"
				// and flight "F1" that is PdcImagePath followed by "W/F1".
				String flightPath = AppPath.PdcImagePath + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
				mDirPath = flightPath;
			}
		}
		else
		{
			String flightPath = AppPath.PdcImagePath + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
			mDirPath = flightPath;
		}
		
		// Must run before setViewData, because setImageCountAndSize inside it reads the
		// base_image_* values this call computes.
		setImageAdapter(mDirPath);
		
		setViewData();
		
		// Only waiting (10) or running (20) tasks get an immediate refresh. The token reply calls
		// callGetTaskStatus, and parsing that reply starts polling again.
		if(operationMode == 2020 && (taskVO.getStatus() == 10 || taskVO.getStatus() == 20))
		{
			operationType = OPERATION_GET_STATUS;
			callGetToken();
		}
	}
	
	private void setViewData()
	{
		String default_option = "";
		
		mOptionList = PdcModelingOptionManager.getInstance().getModelingOptionList();
		
		if(operationMode == 1010)
		{
			// task_size is the number of tasks the flight already has. With 2 tasks on flight "F1"
			// the suggested title is "F1_3"; with 0 tasks it is just "F1".
			int task_size = getArguments().getInt("task_size");
			if(task_size > 0)
			{
				et_flight_work_title.setText(pdcJobInfo.getFlightName() + "_" + (task_size+1));
			}
			else
			{
				et_flight_work_title.setText(pdcJobInfo.getFlightName());
			}
			
			// Status 0 falls into the default branch of setStatusText, which shows the upload
			// button. A time of 0 shows "-".
			setStatusText(0);
			setRunningTimeText(0);
		}
		else if(operationMode == 2020)
		{
			et_flight_work_title.setText(taskVO.getName());
			et_flight_work_title.setEnabled(false);
			mView.findViewById(R.id.btn_close).setBackgroundResource(R.drawable.button_one);
			
			setStatusText(taskVO.getStatus());
			
			setRunningTimeText(taskVO.getProcessing_time());
			
			// Name of the option matching the task's stored options, used below to preselect that
			// option in the spinner.
			default_option = PdcModelingOptionManager.getInstance().getOptionText(taskVO.getOptionsArray(), mOptionList);
		}
		
		if(loadImagePathInfo != null)
		{
			String base_path = loadImagePathInfo.getBase_mod_path();
			tv_path.setText(base_path);
			
			// These stored totals are overwritten by setImageCountAndSize a few lines below, which
			// recomputes them from base_image_* and imagePathList.
			all_image_count = loadImagePathInfo.getTotal_count();
			// The stored total size is text and must parse as a long.
			all_image_size = Long.parseLong(loadImagePathInfo.getTotal_size());
			
			if(imagePathList != null)
			{
				int multiCount = imagePathList.size();
				// Zero extra folders shows an empty badge instead of "0".
				tv_multi_path_count.setText(multiCount == 0 ? "" : ""+multiCount);
			}
		}
		else
		{
			// Display path relative to RootPath. selectFolderPopup and the other pickers prefix
			// RootPath to this text to get the folder where browsing starts.
			String flighet_display_path = File.separator + AppPath.PathAppName + File.separator + AppPath.PathPdcImage + File.separator + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
			tv_path.setText(flighet_display_path);
		}
		
		setImageCountAndSize();
		
		if(mOptionList != null && mOptionList.size() > 0)
		{
			List<String> categories = new ArrayList<String>();
			for(PdcModelingOptionVO vo : mOptionList){
				if(vo.isEnable())
				{
					categories.add(vo.getName());
				}
			}
			
			// Ends as the last position whose name equals default_option. It stays 0 when nothing
			// matches; in mode 1010 default_option is "", so it stays 0 unless an enabled option
			// has an empty name.
			int select_idx = 0;
			for(int i=0; i<categories.size(); i++)
			{
				String op = categories.get(i);
				if(op.equals(default_option))
				{
					select_idx = i;
				}
			}
					
			// Creating adapter for spinner
	        adapter_modeling_option = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item4, categories); 
	        
	        // Drop down layout style
	        adapter_modeling_option.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	        
	        // attaching data adapter to spinner
	        spinner_modeling_option.setAdapter(adapter_modeling_option);

	        // A non-zero index is applied as found; an index of 0 falls back to
	        // defaultModelingOption, so a match at position 0 is handled the same way as no match.
	        if(select_idx != 0)
	        {
		        spinner_modeling_option.setSelection(select_idx, false);
	        }
	        else
	        {
	        	spinner_modeling_option.setSelection(defaultModelingOption, false);
	        }
	        
	        spinner_modeling_option.setOnItemSelectedListener(spinner_option_listener);
		}
	}
	
	/**
	 * Lists the image files in path through ImageUtil and sums their lengths. For example, three
	 * files of 2, 3 and 5 MB give base_image_count 3 and base_image_size equal to 10 MB in bytes.
	 */
	private void setImageAdapter(String path)
	{
		List<String> imgList = new ArrayList<String>();
		
		base_image_size = 0;
		base_image_count = 0;
		
		File imageFolder = new File(path);
		
		List<File> fileList = ImageUtil.getImageFileList(imageFolder);
		File file = null;
		for(int i=0; i<fileList.size(); i++)
		{
			file = fileList.get(i);
			String fileName = file.getName();

			imgList.add(fileName);
			
			base_image_size += file.length();
		}
		
		// A new adapter is built on each call and replaces the one shown on the RecyclerView, so
		// reselecting a folder fully replaces the list.
		adapter_image_list = new ImageListAdapter(imgList);
		adapter_image_list.notifyDataSetChanged();

		if(recyclerview_image_list != null)
		{
			recyclerview_image_list.setAdapter(adapter_image_list);
			recyclerview_image_list.invalidate();                             
		}
        
		base_image_count = adapter_image_list.getItemCount();
		
		// An empty folder shows the no-images label. The upload button then refuses to start,
		// because base_image_count is 0.
		if(imgList.size() == 0)
		{
			tv_no_images.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_no_images.setVisibility(View.GONE);
		}

	}
	
	private void setAssetAdapter()
	{
		// Starts with every asset unchecked, built from the asset names in the latest parsed task.
		assetList = new ArrayList<>();
		
		String[] availList = taskVO.getAvailable_assets();
		for(String asset_name : availList)
		{
			DownloadAssetItem item = new DownloadAssetItem();
			item.setCheck(false);
			item.setAssetName(asset_name);
			item.setAssetViewName(getAssetViewName(asset_name));
			
			assetList.add(item);
		}
		
		// Checkbox changes are routed to setAndRefreshAssetList, which keeps the selection down to
		// a single item.
		adapter_asset_list = new AssetListAdapter(mActivity, assetList, new AssetListAdapter.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
				setAndRefreshAssetList(isChecked, position);
			}
		});
		
        adapter_asset_list.notifyDataSetChanged();

		if(recyclerview_asset_list != null)
		{
			recyclerview_asset_list.setAdapter(adapter_asset_list);
			recyclerview_asset_list.invalidate();                             
		}
	}
	
	/**
	 * Single-choice rule for assets. Checking an item sets it and clears all the others, notifying
	 * each cleared row; unchecking clears only that item. For example, with items 0–2 and item 1
	 * checked, checking 2 leaves only 2 set and refreshes rows 0 and 1.
	 */
	private void setAndRefreshAssetList(boolean isChecked, int position)
	{
		try
		{
			if(isChecked)
			{
				for(int i=0; i<assetList.size(); i++)
				{
					if(i == position)
					{
						assetList.get(i).setCheck(true);
					}
					else
					{
						assetList.get(i).setCheck(false);
						adapter_asset_list.notifyItemChanged(i);
					}
				}
			}
			else
			{
				assetList.get(position).setCheck(isChecked);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps known asset file names to localized labels. Any other name gets an empty label.
	 */
	private String getAssetViewName(String asset_name)
	{
		String viewName = "";
		if( asset_name.equals("all.zip")){
			viewName = mActivity.getString(R.string.all_zip);
		}
		else if( asset_name.equals("orthophoto.tif")){
			viewName = mActivity.getString(R.string.orthophoto_tif);
		}
		else if( asset_name.equals("georeferenced_model.laz")){
			viewName = mActivity.getString(R.string.georeferenced_model_laz);
		}
		else if( asset_name.equals("textured_model.zip")){
			viewName = mActivity.getString(R.string.textured_model_zip);
		}
		else if( asset_name.equals("dtm.tif")){
			viewName = mActivity.getString(R.string.dtm_tif);
		}
		else if( asset_name.equals("dsm.tif")){
			viewName = mActivity.getString(R.string.dsm_tif);
		}
		else if( asset_name.equals("dtm_tiles.zip")){
			viewName = mActivity.getString(R.string.dtm_tiles_zip);
		}
		else if( asset_name.equals("dsm_tiles.zip")){
			viewName = mActivity.getString(R.string.dsm_tiles_zip);
		}
		else if( asset_name.equals("orthophoto_tiles.zip")){
			viewName = mActivity.getString(R.string.orthophoto_tiles_zip);
		}
		else if( asset_name.equals("cameras.json")){
			viewName = mActivity.getString(R.string.cameras_json);
		}
		else if( asset_name.equals("shots.geojson")){
			viewName = mActivity.getString(R.string.shots_geojson);
		}
		else	
		{
			viewName = "";
		}
		
		return viewName;
	}
	
	/**
	 * Selection changes need no handling here, because callCreateTask reads the spinner's selected
	 * item when the task is created.
	 */
	private AdapterView.OnItemSelectedListener spinner_option_listener = new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    	
	    }
	    
	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	};
	
	/**
	 * Used for connection types 2 and 3. OPERATION_VERIFICATION makes the token reply request the
	 * user list instead of uploading. License kind 2 selects the admin account name ending in "T";
	 * the credentials are stored in the app's MsConnectionInfo before the token is requested.
	 */
	private void callGetTokenSuperUser()
	{
		operationType = OPERATION_VERIFICATION;
		
		String userName = "";
		if(mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind() == 2)
		{
			userName = "modelingadminT";
		}
		else
		{
			userName = "modelingadmin";
		}
		
		app.getMsConnectionInfo().setConnectionId(userName);
		app.getMsConnectionInfo().setConnectionPw("YOUR_ODM_ADMIN_PASSWORD");
		
		msOdmController.getMsAuthToken(userName, "YOUR_ODM_ADMIN_PASSWORD");
	}
	
	/**
	 * The reply arrives as message 9810 and is checked in mOdmHandler.
	 */
	private void callGetUserList()
	{
		msOdmController.getUserList();
	}
	
	/**
	 * Checks the license text stored in the admin user's last_name. After decryption it must split
	 * on '|' into exactly five non-empty fields: user id, product kind, key, start time and end
	 * time. Each failed check shows an alert and stops; passing them all opens the upload
	 * confirmation.
	 */
	private void checkModelingSecurityInfo(MsOdmUserVO vo)
	{
		try
		{
			String infoString = vo.getLast_name();
			
			if(infoString.equals(""))
			{
				Util.confirmAlert(mActivity, getString(R.string.please_used_dc_modeling_software));
				return;
			}
			
			String resultString = UtilLogin.decryptAria(infoString);
			
			// A limit of -1 keeps trailing empty fields. So "a|b|c|d|" yields five elements with
			// the last one empty, and the blank check rejects it instead of the length check.
			String[] array = resultString.split("\\|", -1);
			if(array.length != 5)
			{
				//decode error!
				Util.confirmAlert(mActivity, getString(R.string.different_format_of_key));
				return;
			}
			
			boolean isContainBlank = false;
			for(int i=0; i<array.length; i++)
			{
				if(array[i].equals(""))
				{
					isContainBlank = true;
					break;
				}
			}
			
			if(isContainBlank == true)
			{
				Util.confirmAlert(mActivity, getString(R.string.different_format_of_key));
				return;
			}
			
			String userId = array[0];
			// A non-numeric kind or time throws NumberFormatException. The catch below only prints
			// it, so no alert appears and no upload starts.
			int userKind = Integer.parseInt(array[1]);
			String key = array[2];
			long startDate = Long.parseLong(array[3]);
			long endDate = Long.parseLong(array[4]);

			// Field 0 must equal the id saved under LOGIN_ID at login.
			String userInfo = pref.getString("LOGIN_ID", "");
			if(!userId.equals(userInfo))
			{
				//다른사용자 key
				Util.confirmAlert(mActivity, getString(R.string.the_authentication_id_is_different));
				return;
			}
			
			String sAriaKey = mUserInfo.getLicenseInfo().licenseKey;
			// Takes the part after the last '-' of the license key, so "AAAA-BBBB-CCCC" gives
			// "CCCC". A key with no '-' is used whole, because lastIndexOf returns -1.
			String currentKey = sAriaKey.substring(sAriaKey.lastIndexOf("-")+1);
			
			if(!key.equals(currentKey))
			{
				//로그인된 사용자 license와 다르게 설정된 key
				Util.confirmAlert(mActivity, getString(R.string.the_license_is_different));
				return;
			}
			
			if(userKind != mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind())
			{
				Util.confirmAlert(mActivity, getString(R.string.the_purchased_product_info_is_different));
				return;
			}
			
			// Accepts only start < now <= end, with all values in milliseconds since the epoch.
			long nowDate = System.currentTimeMillis();
			if(nowDate >startDate)
			{
				
			}
			else
			{
				Util.confirmAlert(mActivity, getString(R.string.it_is_not_a_license_term));
				return;
			}
			
			if(nowDate <= endDate)
			{
				
			}
			else
			{
				Util.confirmAlert(mActivity, getString(R.string.license_has_expired));
				return;
			}
			
			actionImageUpload();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void openModelingOptionPopup()
	{
		try
		{
			// The tag lookup keeps a second copy of the option popup from opening while one is
			// already shown.
			FragmentManager fragmentManager = getFragmentManager();
			Fragment mConfirmPop = fragmentManager.findFragmentByTag(PdcModelingOptionPopup.TAG);
			if(mConfirmPop == null)
			{
				PdcModelingOptionPopup mDialog =  new PdcModelingOptionPopup();
				mDialog.setCancelable(true);
				mDialog.show(getFragmentManager(),PdcModelingOptionPopup.TAG);
				mDialog.setDialogListener(new PdcModelingOptionPopup.DialogListener() {
					
					@Override
					public void dialogListener(int result, Object data) {
					}
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the file explorer in folder mode (type 3010), starting at RootPath plus the displayed
	 * path and rooted at the app folder. The chosen folder returns to onActivityResult with
	 * request code 1010.
	 */
	private void selectFolderPopup()
	{
		try
		{
			String str_dir_init = AppPath.PdcImagePath;
			str_dir_init = str_dir_init + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
			String str_dir_start = AppPath.RootPath +tv_path.getText().toString();
			int str_dir_startType = globalmain.g_onoffline_flag;
			int intentType = PDC_SELECT_IMAGE_PATH;
			
			String root_path = AppPath.RootPath + File.separator + AppPath.PathAppName;
			
			Intent popupIntent = new Intent(getActivity(), FileExplorer2.class);
			popupIntent.putExtra("init_path",str_dir_init);
			popupIntent.putExtra("base_path", str_dir_start);
			popupIntent.putExtra("work_type", str_dir_startType);
			popupIntent.putExtra("type", 3010);
			popupIntent.putExtra("root_path", root_path);
			startActivityForResult(popupIntent, intentType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * In mode 1010 the multi-path dialog opens whenever it is asked for. In mode 2020 it opens
	 * only when the task has stored extra folders, that is, when imagePathList is non-null and
	 * non-empty.
	 */
	private void selectMultiFolderPopup()
	{
		try
		{
			if(operationMode != 2020)
			{
				
			}
			else if(imagePathList == null)
			{
				return;
			}
			else if(imagePathList != null && imagePathList.size() == 0)
			{
				return;
			}
			
			FragmentManager fragmentManager = getFragmentManager();
			// Prevents stacking a second multi-path dialog while one is already showing.
			Fragment mConfirmPop = fragmentManager.findFragmentByTag(PdcSelectImageMultiPathPopupDialog.TAG);
			if(mConfirmPop == null)
			{
				String str_dir_init = AppPath.PdcImagePath;
				str_dir_init = str_dir_init + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
				String str_dir_start = AppPath.RootPath +tv_path.getText().toString();

				PdcSelectImageMultiPathPopupDialog mDialog =  new PdcSelectImageMultiPathPopupDialog();
				Bundle args = new Bundle();
				args.putString("init_path", str_dir_init);
				args.putString("base_path", str_dir_start);
				// The current extra folders are passed as a JSON array string, or as "" when there
				// are none, so the dialog can show them for editing.
				if(imagePathList != null)
				{
					Gson gson = new Gson();
					args.putString("image_path_list", gson.toJson(imagePathList));
				}
				else
				{
					args.putString("image_path_list", "");
				}
				
				args.putInt("operationMode", operationMode);
				mDialog.setArguments(args);
				
				mDialog.setDialogListener(new DialogListener() {
					
					@Override
					public void dialogListener(int result, Object data) {
						if(result == STATUS_OK)
						{
							// The dialog must return an ArrayList of ImagePathInfoVO. It replaces
							// the whole extra-folder list, and the totals are then recounted.
							imagePathList = (ArrayList<ImagePathInfoVO>)data;
							if(imagePathList != null)
							{
								int multiCount = imagePathList.size();
								tv_multi_path_count.setText(multiCount == 0 ? "" : ""+multiCount);
							
								setImageCountAndSize();
							}
							else
							{
								tv_multi_path_count.setText("");
							}
						}
					}
				});
				mDialog.show(fragmentManager,TAG);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the file explorer in file mode (type 3020), limited to "txt" files, with request code
	 * 1020 so the result is stored as the GCP file.
	 */
	private void selectFolderPopupForGcp()
	{
		try
		{
			String str_dir_init = AppPath.PdcImagePath;
			str_dir_init = str_dir_init + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
			String str_dir_start = AppPath.RootPath +tv_path.getText().toString();
			int str_dir_startType = globalmain.g_onoffline_flag;
			int intentType = PDC_SELECT_IMAGE_PATH + 10;
			String allowExt = "txt";
			String root_path = AppPath.RootPath + File.separator + AppPath.PathAppName;
			
			Intent popupIntent = new Intent(getActivity(), FileExplorer2.class);
			popupIntent.putExtra("init_path",str_dir_init);
			popupIntent.putExtra("base_path", str_dir_start);
			popupIntent.putExtra("work_type", str_dir_startType);
			popupIntent.putExtra("type", 3020);
			popupIntent.putExtra("allow_ext", allowExt);
			popupIntent.putExtra("root_path", root_path);
			startActivityForResult(popupIntent, intentType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Clearing both name and path makes callCreateTask send the task without a GCP file.
	 */
	private void unselectGcpFile()
	{
		try
		{
			gcpFileName = "";
			gcpFilePath = "";
			
			tv_gcp_path.setText("");
			
			iv_gcp_delete.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the extra folder that equals the new primary folder, so the same images are not
	 * counted or uploaded twice. Only the first match is removed, after which the loop stops.
	 */
	private void checkDupPath(String mDirPath)
	{
		try
		{
			if(imagePathList == null)
			{
				return;
			}
			
			for(int i=0; i<imagePathList.size(); i++)
			{
				ImagePathInfoVO vo = imagePathList.get(i);
				String path = vo.getPath();
				if(path.equals(mDirPath))
				{
					imagePathList.remove(i);
					int multiCount = imagePathList.size();
					tv_multi_path_count.setText(multiCount == 0 ? "" : ""+multiCount);
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Combines base and extra counts. For example, 120 base images plus extra folders of 50 and 30
	 * show "200(120 + 80)"; with no extra images only "120" is shown.
	 */
	private void setImageCountAndSize()
	{
		try
		{
			int tmpCount1 = 0;
			long tmpSize1 = 0;
			// Base values count only once an image adapter exists, that is, after setImageAdapter
			// has run at least once.
			if(adapter_image_list != null)
			{
				tmpCount1 = base_image_count;
				tmpSize1 = base_image_size;
			}
			
			int tmpCount2 = 0;
			
			long tmpSize2 = 0;
			if(imagePathList != null)
			{
				for(int i=0; i<imagePathList.size(); i++)
				{
					ImagePathInfoVO vo = imagePathList.get(i);
					
					tmpCount2 += vo.getFileCount();
					tmpSize2 += vo.getFileSize();
				}
				
			}
			
			all_image_count = tmpCount1 + tmpCount2;
			all_image_size = tmpSize1 + tmpSize2;
			
			if(tmpCount2 == 0)
			{
				tv_image_count.setText(""+all_image_count);
			}
			else
			{
				tv_image_count.setText(all_image_count+"("+tmpCount1+" + "+tmpCount2+")");
			}

			// The summed byte total is formatted for display by Util.getFileSizeString.
			tv_image_all_size.setText(Util.getFileSizeString(all_image_size));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Steps for a chosen folder: rebuild the image list, drop any duplicate extra folder, show
		// the path without the RootPath prefix, then recount. If RootPath is "/r" and "/r/a/b" is
		// picked, the label shows "/a/b"; this assumes the picked path starts with RootPath.
		if (requestCode == PDC_SELECT_IMAGE_PATH) {
			if (resultCode == Activity.RESULT_OK) {
				String getPath = data.getStringExtra("GetPath");
				// An empty path leaves the current folder and counts unchanged.
				if (getPath.equals("")) return;
				
				mDirPath = getPath;
				
				setImageAdapter(getPath);
				
				checkDupPath(getPath);
				
				getPath = getPath.substring(AppPath.RootPath.length());
				tv_path.setText(getPath);
				
				setImageCountAndSize();
				
			}
		}
		else if(requestCode == PDC_SELECT_IMAGE_PATH + 10){
			if(resultCode == Activity.RESULT_OK){
				String getPath = data.getStringExtra("GetPath");
				String getFileName = data.getStringExtra("GetFileName");
				Log.d(TAG, "getPath = "+getPath+", GetFileName = "+getFileName);
				
				gcpFilePath = getPath;
				gcpFileName = getFileName;
				
				tv_gcp_path.setText(getFileName);
				
				iv_gcp_delete.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_refresh_status:
				// Refreshing needs a fresh token first; the 9000 reply then requests the task
				// status.
				operationType = OPERATION_GET_STATUS;
				callGetToken();
				break;
			case R.id.iv_show_error:
				showErrorMessageDialog();
				break;
			case R.id.iv_select_folder:
				selectFolderPopup();
				break;
			case R.id.iv_select_multi_folder:
				selectMultiFolderPopup();
				break;
			case R.id.iv_gcp_select:
				selectFolderPopupForGcp();
				break;
			case R.id.iv_gcp_delete:
				unselectGcpFile();
				break;
			case R.id.btn_view_modeling:
				show2d3dModeling("2D");
				break;
			case R.id.btn_view_modeling_3d:
				show2d3dModeling("3D");
				break;
			case R.id.btn_close:
				getDialog().dismiss();
				
				break;
			case R.id.btn_upload:
				// Requires at least one image in the primary folder; images in extra folders alone
				// do not allow an upload.
				if(adapter_image_list == null || base_image_count == 0)
				{
					Util.showToast(mActivity, R.string.pdc_no_capture_file_for_upload);
					
					return;
				}
				
				MsConnectionInfo con = app.getMsConnectionInfo();
				// Type 1 goes straight to the upload confirmation. Types 2 and 3 first verify the
				// license through the admin user list. Any other type does nothing.
				if(con.getConnectionType() == 1)
				{
					actionImageUpload();
				}
				else if(con.getConnectionType() == 2 || con.getConnectionType() == 3)
				{
					callGetTokenSuperUser();
				}
				
				break;
			
			case R.id.btn_download:
				showDownloadCheckDialog();
				
				break;
			
			case R.id.btn_restart:
				callRestartTask();
				
				break;
			}			
		}
	};
	
	/**
	 * Looks up the stored row by project index, job index, server project id and task id, so
	 * taskVO must already be set (mode 2020). multi_path is a JSON array string; each element
	 * becomes an ImagePathInfoVO. An empty string leaves imagePathList null.
	 */
	private void selectUploadImagePath()
	{
		try
		{
			loadImagePathInfo = PdcImageUploadPathInfoDB.selectData(
					mActivity, 
					pdcJobInfo.getPrjIdx(), 
					pdcJobInfo.getIdx(), 
					taskVO.getProject(), 
					taskVO.getId());
			if(loadImagePathInfo != null)
			{
				if(loadImagePathInfo.getMulti_path().equals(""))
				{
					return;
				}
				
				JSONArray arr = new JSONArray(loadImagePathInfo.getMulti_path().toString());
				for(int i=0; i<arr.length(); i++)
				{
					JSONObject json = arr.getJSONObject(i);

					ImagePathInfoVO vo = new ImagePathInfoVO();
					vo.convertJsonToClass(json);
					
					if(imagePathList == null)
					{
						imagePathList = new ArrayList<ImagePathInfoVO>();
					}
					
					imagePathList.add(vo);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the upload paths under the new task's ids, so reopening the task in mode 2020 restores
	 * the primary folder, extra folders and totals. The total size is stored as text, which
	 * setViewData parses back with Long.parseLong.
	 */
	private void insertUploadImagePath()
	{
		try
		{
			String basePath = AppPath.PdcImagePath + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();
			String editPath = AppPath.RootPath + tv_path.getText().toString();
			
			ImagePathInfoForLocalDB selectVo = new ImagePathInfoForLocalDB();
			selectVo.setPrj_idx(pdcJobInfo.getPrjIdx());
			selectVo.setJob_idx(pdcJobInfo.getIdx());
			selectVo.setOdmp_id(taskVO.getProject());
			selectVo.setOdmt_id(taskVO.getId());
			selectVo.setBase_path(basePath);
			selectVo.setBase_mod_path(mDirPath);
			if(imagePathList != null)
			{
				JSONArray arr = new JSONArray();
				for(int i=0; i<imagePathList.size(); i++)
				{
					arr.put(imagePathList.get(i).convertClassToJson());
				}
				selectVo.setMulti_path(arr.toString());
			}
			selectVo.setTotal_count(all_image_count);
			selectVo.setTotal_size(""+all_image_size);
			
			PdcImageUploadPathInfoDB.insertData(mActivity, selectVo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Only shows the confirmation; the upload starts from that dialog's positive button.
	 */
	private void actionImageUpload()
	{
		try
		{
			showUploadCheckDialog();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The reply arrives as message 9000. operationType must already hold the step to take next.
	 */
	private void callGetToken()
	{
		msOdmController.getMsAuthToken();
	}
	
	
	/**
	 * Names the project as workName followed by the current date (yyyy-MM-dd) in parentheses. A
	 * false return means the request was not sent; a successful reply arrives as 9120.
	 */
	private void callCreateProject()
	{
		Date date = new Date();
	    date.setTime(System.currentTimeMillis());

	    SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());  
	    String strDate = fm.format(date);
	    
	    String projectName = app.getCurrentWorkInfo().workName + "(" + strDate + ")";
	    boolean result = msOdmController.createProject(projectName, "");
	    if(result == false)
	    {
	    	Util.showToast(mActivity, R.string.check_you_network_status);
	    }
	}
	
	/**
	 * Builds the task request and sends it. The reply arrives as 9220.
	 */
	private void callCreateTask()
	{
		String optionData = "";
		try
		{
			// The spinner text selects the option JSON. A null result sends "{}". An exception
			// here leaves optionData as "" and the task is still sent.
			String selItem = spinner_modeling_option.getSelectedItem().toString();
			JSONArray jOptions = PdcModelingOptionManager.getInstance().getJsonOption(selItem);
			if(jOptions == null)
			{
				optionData = new JSONObject().toString();
			}
			else
			{
				optionData = jOptions.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		File gcpFileRoot = null;
		if(!gcpFilePath.equals("") && !gcpFileName.equals("")){
			gcpFileRoot = new File(gcpFilePath, gcpFileName);
		}
		
		// mDirPath always comes first, followed by each extra folder in list order.
		List<String> pathList = new ArrayList<>();
		pathList.add(mDirPath);
		
		if(imagePathList != null)
		{
			for(ImagePathInfoVO vo : imagePathList)
			{
				pathList.add(vo.getPath());
			}
		}
		
		boolean result = false;
		
		// The GCP file goes with the task only if it exists and is a regular file. Both calls pass
		// only base_image_count, not the combined total.
		if(gcpFileRoot != null && gcpFileRoot.exists() && gcpFileRoot.isFile())
		{
			result = msOdmController.createTask(
					pathList,
					createdWebOdmProjectId, 
					true, 
					app.getCurrentWorkInfo().workName, 
					et_flight_work_title.getText().toString(), 
					true, 
					optionData, 
					base_image_count,
					gcpFileRoot);
		}
		else
		{
			result = msOdmController.createTask(
					pathList,
					createdWebOdmProjectId, 
					true, 
					app.getCurrentWorkInfo().workName, 
					et_flight_work_title.getText().toString(), 
					true, 
					optionData, 
					base_image_count);
		}
		
		if(result == false)
		{
			Util.showToast(mActivity, R.string.check_you_network_status);
		}
	}
	
	/**
	 * Stores the project id on the job. When the job's task id field is empty, it is filled with
	 * the app's modeling URL. The fields are then copied into a PdcJobInfo sent through Mod_Job,
	 * whose reply reaches ariseGenEvent.
	 */
	private void callSaveOdmId()
	{
		if (pdcJobInfo != null) {
			pdcJobInfo.setOdmProjectId(createdWebOdmProjectId);
			
			if(pdcJobInfo.getOdmTaskId().equals(""))
			{
				pdcJobInfo.setOdmTaskId(app.getModelingUrl());
			}
			
			PdcJobInfo mPdcJobInfo = new PdcJobInfo();
        	
	        mPdcJobInfo.setCalib(pdcJobInfo.getCalib());
	        mPdcJobInfo.setDelDate(pdcJobInfo.getDelDate());		// nullable 삭제일
	        mPdcJobInfo.setDelFlag(pdcJobInfo.getDelFlag());		// 삭제 플래그
	        mPdcJobInfo.setDescript(pdcJobInfo.getDescript());			// 설명
	        mPdcJobInfo.setDomain(pdcJobInfo.getDomain());
	        mPdcJobInfo.setFlightName(pdcJobInfo.getFlightName());	// 비행 이름
	        mPdcJobInfo.setFlightRoute(pdcJobInfo.getFlightRoute());
	        mPdcJobInfo.setIdx(pdcJobInfo.getIdx());				// Job pk
	        mPdcJobInfo.setNote(pdcJobInfo.getNote());				// 비고
	        mPdcJobInfo.setOdmProjectId(pdcJobInfo.getOdmProjectId());
	        mPdcJobInfo.setOdmTaskId(pdcJobInfo.getOdmTaskId());
	        mPdcJobInfo.setCtFlight(pdcJobInfo.getCtFlight());
	        mPdcJobInfo.setCtHighest(pdcJobInfo.getCtHighest());
	        mPdcJobInfo.setDivType(pdcJobInfo.getDivType());
	        mPdcJobInfo.setDivValue(pdcJobInfo.getDivValue());
	        mPdcJobInfo.setDivDir(pdcJobInfo.getDivDir());
	        mPdcJobInfo.setPrjIdx(pdcJobInfo.getPrjIdx());		  // Project pk
	        mPdcJobInfo.setRegDate(pdcJobInfo.getRegDate()); 		  // 생성일
	        mPdcJobInfo.setStatus(pdcJobInfo.getStatus());			// 상태
	        mPdcJobInfo.setValueInfo(pdcJobInfo.getValueInfo());
		        
			pdcJobOperation.Mod_Job(mPdcJobInfo);
		}
	}
	
	private void callGetTaskStatus()
	{
		// Project -1 or an empty id means no server task exists yet, so the dialog just shows the
		// waiting text. Otherwise the reply arrives as 9210.
		if(taskVO.getProject() == -1 || taskVO.getId().equals(""))
		{
			tv_status.setText(R.string.pdc_status_wait);
			return;
		}
		
		boolean result = msOdmController.getTask(taskVO.getProject(), taskVO.getId());
		if(result == false)
		{
			Util.showToast(mActivity, R.string.check_you_network_status);
		}
	}
	
	/**
	 * Polling stops before the restart. A successful 9230 reply fetches the status again, and
	 * parsing that reply starts the timer once more.
	 */
	private void callRestartTask()
	{
		if(taskVO == null || taskVO.getProject() == -1 || taskVO.getId().equals(""))
		{
			return;
		}
		
		stopTimer();
		
		boolean result = msOdmController.restartTask(taskVO.getProject(), taskVO.getId());
		if(result == false)
		{
			Util.showToast(mActivity, R.string.check_you_network_status);
		}
	}
	
	/**
	 * Builds a new taskVO from server JSON, using defaults for null or missing keys: id "",
	 * project -1, processing time -1, status 10, image count 0. After parsing it starts polling (a
	 * no-op if already running), then updates the status and time views.
	 */
	private void parsingTaskInfo(JSONObject jObject)
	{
		try
		{
			taskVO = new WebOdmTaskVO();
			
			taskVO.setId(jObject.isNull("id")?"":jObject.getString("id"));
			taskVO.setProject(jObject.isNull("project")?-1:jObject.getInt("project"));
			
			taskVO.setProcessing_node(jObject.isNull("processing_node")?-1:jObject.getInt("processing_node"));
			taskVO.setProcessing_node_name(jObject.isNull("processing_node_name")?"":jObject.getString("processing_node_name"));
			taskVO.setUuid(jObject.isNull("uuid")?"":jObject.getString("uuid"));
			taskVO.setName(jObject.isNull("name")?"":jObject.getString("name"));
			taskVO.setProcessing_time(jObject.isNull("processing_time")?-1:jObject.getInt("processing_time"));
			taskVO.setAuto_processing_node(jObject.isNull("auto_processing_node")?true:jObject.getBoolean("auto_processing_node"));
		
			taskVO.setStatus(jObject.isNull("status")?10:jObject.getInt("status"));
			
			// options may be a JSON object or an array. The object cast is tried first, and on
			// ClassCastException the value is stored as an array, so only one of the two setters
			// runs.
			if(!jObject.isNull("options"))
			{
				try
				{
					JSONObject json = jObject.isNull("options") ? null : (JSONObject)jObject.get("options");
					taskVO.setOptions(json);
				}
				catch(ClassCastException e)
				{
					JSONArray jArr = jObject.isNull("options") ? null : (JSONArray)jObject.get("options");
					taskVO.setOptionsArray(jArr);
				}
			}
			else
			{
				taskVO.setOptions(null);
				taskVO.setOptionsArray(null);
			}
			taskVO.setCreated_at(jObject.isNull("created_at")?"":jObject.getString("created_at"));
			
			JSONArray jArr = jObject.isNull("available_assets") ? null : (JSONArray)jObject.get("available_assets");
			if(jArr != null)
			{
				String[] assets = new String[jArr.length()];
				for(int i=0; i<jArr.length(); i++)
				{
					assets[i] = jArr.getString(i);
				}
				taskVO.setAvailable_assets(assets);
			}
			else
			{
				taskVO.setAvailable_assets(null);
			}
			
			taskVO.setResize_to(jObject.isNull("resize_to")?-1:jObject.getInt("resize_to"));
			taskVO.setImages_count(jObject.isNull("images_count")?0:jObject.getInt("images_count"));

			// Runs before setStatusText, so a terminal status (30, 40 or 50) cancels the timer in
			// the same call that may have just created it.
			startTimer();
			
			setStatusText(taskVO.getStatus());
			setRunningTimeText(taskVO.getProcessing_time());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True only for all.zip, orthophoto.tif, dtm.tif and dsm.tif.
	 */
	private boolean checkAvailableAssetList(String asset_name)
	{
		if( asset_name.equals("all.zip")){
			return true;
		}
		else if( asset_name.equals("orthophoto.tif")){
			return true;
		}
		else if( asset_name.equals("dtm.tif")){
			return true;
		}
		else if( asset_name.equals("dsm.tif")){
			return true;
		}
		else	
		{
			return false;
		}
	}
	
	/**
	 * Sets the views for a server status code. Waiting, running and complete remove the click
	 * listeners of the folder and GCP pickers, and nothing here attaches them again. Fail and
	 * canceled stop polling and show restart. Any other code, such as 0 for a new upload, shows
	 * "-" and the upload button.
	 */
	private void setStatusText(int status)
	{
		// 10.Waiting 20.Running 30.Fail 40.Complete 50.Canceled
		switch(status)
		{
			case 10 :
				tv_processing_time_title.setText(R.string.running_processing_time);
				tv_status.setText(R.string.pdc_status_wait);
				spinner_modeling_option.setEnabled(false);
				mView.findViewById(R.id.iv_select_folder).setOnClickListener(null);
				mView.findViewById(R.id.iv_gcp_select).setOnClickListener(null);
				
				iv_show_error.setVisibility(View.GONE);
				
				mView.findViewById(R.id.btn_close).setBackgroundResource(R.drawable.button_one);
				
				btn_restart.setVisibility(View.GONE);
				btn_upload.setVisibility(View.GONE);
				
				break;
			case 20 :
				tv_processing_time_title.setText(R.string.running_processing_time);
				tv_status.setText(R.string.pdc_status_prog);
				spinner_modeling_option.setEnabled(false);
				mView.findViewById(R.id.iv_select_folder).setOnClickListener(null);
				mView.findViewById(R.id.iv_gcp_select).setOnClickListener(null);
				
				iv_show_error.setVisibility(View.GONE);
				mView.findViewById(R.id.btn_close).setBackgroundResource(R.drawable.button_one);
				btn_restart.setVisibility(View.GONE);
				btn_upload.setVisibility(View.GONE);
				break;
			case 30 :
				tv_processing_time_title.setText(R.string.running_processing_time);
				tv_status.setText(R.string.pdc_status_fail);
				spinner_modeling_option.setEnabled(true);

				stopTimer();
				
				btn_close.setBackgroundResource(R.drawable.button_left);
				btn_restart.setVisibility(View.VISIBLE);
				btn_upload.setVisibility(View.GONE);
				break;
			case 40 :
				tv_processing_time_title.setText(R.string.total_processing_time);
				tv_status.setText(R.string.pdc_status_comp);
				spinner_modeling_option.setEnabled(false);
				mView.findViewById(R.id.iv_select_folder).setOnClickListener(null);
				mView.findViewById(R.id.iv_gcp_select).setOnClickListener(null);
				iv_refresh_status.setVisibility(View.GONE);
				btn_close.setBackgroundResource(R.drawable.button_one);
				iv_show_error.setVisibility(View.GONE);
				btn_restart.setVisibility(View.GONE);
				
				// Builds the asset list from the just-parsed taskVO before polling stops.
				completeModelingView();
				
				stopTimer();
				
				break;
			case 50 :
				tv_processing_time_title.setText(R.string.running_processing_time);
				tv_status.setText(R.string.pdc_status_cancel);
				spinner_modeling_option.setEnabled(true);
				
				iv_show_error.setVisibility(View.GONE);
				stopTimer();
				
				btn_close.setBackgroundResource(R.drawable.button_left);
				btn_restart.setVisibility(View.VISIBLE);
				btn_upload.setVisibility(View.GONE);
				break;
				
			default :
				tv_processing_time_title.setText(R.string.running_processing_time);
				tv_status.setText("-");
				
				iv_show_error.setVisibility(View.GONE);
				
				btn_close.setBackgroundResource(R.drawable.button_left);
				btn_restart.setVisibility(View.GONE);
				btn_upload.setVisibility(View.VISIBLE);
				break;
		}
		
	}
	
	/**
	 * Swaps the upload notice for the download button, the asset list and the model viewer
	 * buttons.
	 */
	private void completeModelingView()
	{
		btn_download.setVisibility(View.VISIBLE);
			
		btn_upload.setVisibility(View.GONE);
		
		lin_notice.setVisibility(View.GONE);
		
		lin_asset_list.setVisibility(View.VISIBLE);
		lin_view_modeling.setVisibility(View.VISIBLE);
		
		setAssetAdapter();
	}
	
	private void setRunningTimeText(int time)
	{
		// -1 (missing from the JSON) and 0 both show "-".
		if(time == -1 || time == 0)
		{
			tv_processing_time.setText("-");
		}
		else
		{
			String convertTimeString = convertProcessingTime(time);
			tv_processing_time.setText(""+convertTimeString);
		}
	}
	
	/**
	 * time is in milliseconds. For example, 3,725,000 ms is 3725 s: hour 1, then 125 s left,
	 * giving 2 min 5 s. 125,000 ms gives 2 min 5 s. Anything under 60 s prints "0" with the second
	 * unit.
	 */
	private String convertProcessingTime(int time)
	{
		StringBuilder sb = new StringBuilder();
		long sec = 0l;
		try
		{
			//한시간이 넘는지 체크
			sec = TimeUnit.MILLISECONDS.toSeconds(time);

			if(sec >= 3600)
			{
				long hour = TimeUnit.MILLISECONDS.toHours(time);
				sec = sec - (hour*3600);
				
				long min = sec / 60;
				long remainSec = sec % 60;
				
				sb.append(hour + "" + mActivity.getString(R.string.simple_hour) + min + "" + mActivity.getString(R.string.simple_min) + remainSec + "" + mActivity.getString(R.string.simple_sec));
			}
			else
			{
				//한시간 이하
				if(sec >= 60)
				{
					long min = TimeUnit.MILLISECONDS.toMinutes(time);
					
					sec = (sec - (min * 60)) % 60;

					sb.append(min + "" + mActivity.getString(R.string.simple_min) + sec + "" + mActivity.getString(R.string.simple_sec));
				}
				else
				{
					// 1분도 안됨
					sb.append("0" + mActivity.getString(R.string.simple_sec));
				}
			}
			
			return sb.toString();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "-";
		}
	}
	
	/**
	 * Needs a task with project >= 0 and a non-empty id. The controller builds the 2D or 3D map
	 * URL, which is opened in PdcAchieve2D3DModelView together with the work and flight names.
	 */
	private void show2d3dModeling(String mode)
	{
		try
		{
			if(taskVO == null)
				return;
			if(taskVO.getProject() < 0)
				return;
			if(taskVO.getId().equals(""))
				return;
			
			String mapUrl = "";
			if(mode.equals("2D"))
			{
				mapUrl = msOdmController.view2DModelingMap(taskVO.getProject(), taskVO.getId());
			}
			else
			{
				mapUrl = msOdmController.view3DModelingMap(taskVO.getProject(), taskVO.getId());
			}

			Intent intent = new Intent(mActivity, PdcAchieve2D3DModelView.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					|Intent.FLAG_ACTIVITY_NEW_TASK
					|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("project_name", app.getCurrentWorkInfo().workName);
			intent.putExtra("flight_name", pdcJobInfo.getFlightName());
			intent.putExtra("url", mapUrl);
			startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the first checked asset into PdcAchievePath/workName/flightName, creating that
	 * folder if needed. A reply of "true" as message 9250 shows the success popup.
	 */
	private void actionDownload()
	{
		try
		{
			DownloadAssetItem selectItem = null;
			for(DownloadAssetItem item : assetList)
			{
				if(item.isCheck())
				{
					selectItem = item;
					break;
				}
			}
			
			if(selectItem == null)
			{
				Util.showToast(mActivity, R.string.not_selected_item);
				return;
			}
			
			String destPath = AppPath.PdcAchievePath + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName();

			File destFolder = new File(destPath);
			if(!destFolder.exists())
			{
				destFolder.mkdirs();
			}
			
			boolean result = msOdmController.downloadAssets(destFolder.getAbsolutePath(), taskVO.getProject(), taskVO.getId(), selectItem);
			if(result == false)
			{
				Util.showToast(mActivity, R.string.check_you_network_status);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Polls only for a task with a project id and a non-empty task id. The first status request
	 * comes after 10 seconds and then every 10 seconds, until stopTimer or a terminal status.
	 */
	private void startTimer()
	{
		try
		{
			if(taskVO == null || taskVO.getProject() == -1 || taskVO.getId().equals(""))
				return;

			if(taskStatusTimer != null)
			{
				//이미 시작하였으면 새로 만들지 않음
				return;
			}
           
			taskStatusTimer = new Timer();
            
			TimerTask task = new TimerTask() {
				// This runs on the Timer's own thread; the status call, its views and taskVO stay on the main thread.
				public void run() {
					Log.d(TAG, "### CALL Timer !!!!!!!!!!!!!!!!!!!!!!!!!!");
					mOdmHandler.post(new Runnable() {
						public void run() {
							callGetTaskStatus();
						}
					});
				}
			};

			taskStatusTimer.schedule(task, 10*1000, 10*1000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the same task-id check as startTimer. After cancelling it resets the field to null,
	 * so a later startTimer can create a new timer.
	 */
	private void stopTimer()
	{
		try
		{
			if(taskVO == null || taskVO.getProject() == -1 || taskVO.getId().equals(""))
				return;

			if(taskStatusTimer != null)
			{
				taskStatusTimer.cancel();
			}
			
			taskStatusTimer = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives every controller reply. A non-String obj is treated as "". Error replies show an
	 * alert and stop before the switch. A false return lets Handler continue with its own
	 * handleMessage, which does nothing here.
	 */
	public Handler mOdmHandler	= new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try
			{
				String jsonVal = "";
				if(msg.obj instanceof String)
				{
					jsonVal = msg.obj.toString();
				}
				
				if(MsOdmConInfo.checkError(jsonVal))
				{
					String errMsg = MsOdmConInfo.getErrorAlarmMsg(jsonVal);
					Util.confirmAlert(mActivity, errMsg);
					return false;
				}
				
				switch (msg.what)
				{
				case 9000:	// auth token
					// An empty token after the auth reply means authentication failed. The toast
					// is prefixed with the message code.
					if(PdcGlobal.msWebToken.equals(""))
					{
						Util.showToast(mActivity, "[9000]"+getString(R.string.check_modeling_server_url));
						break;
					}
					
					if(operationType == OPERATION_GET_STATUS)
					{
						callGetTaskStatus();
					}
					else if(operationType == OPERATION_UPLOAD_IMAGE)
					{
						// The work title is checked only after the token arrives; an empty title
						// stops the upload before any project or task is created.
						if(et_flight_work_title.getText().toString().equals(""))
						{
							Util.showToast(mActivity, R.string.please_input_flight_name);
							return false;
						}
						
						// An existing project id skips project creation and creates the task
						// directly.
						if(createdWebOdmProjectId != -1)
						{
							callCreateTask();
						}
						else
						{
							callCreateProject();
						}
					}
					else if(operationType == OPERATION_VERIFICATION)
					{
						callGetUserList();
					}
					
					break;
				case 9120:	// project created
					if(!msg.obj.toString().equals(""))
					{
						JSONObject jProject = new JSONObject(msg.obj.toString());
						// The new project's id is read from the reply and used at once for the
						// task, so a later upload from this dialog reuses the same project.
						createdWebOdmProjectId = jProject.getInt("id");
						
						callCreateTask();
					}
					else
					{
						Util.showToast(mActivity, "[9120]"+getString(R.string.check_you_network_status));
					}
					break;
				case 9220:	// task created
					if(!msg.obj.toString().equals(""))
					{
						JSONObject jTask = new JSONObject(msg.obj.toString());
						// Order matters here: parsing sets taskVO, which callSaveOdmId's status
						// request and insertUploadImagePath's DB keys both read.
						parsingTaskInfo(jTask);
						
						callSaveOdmId();
						callGetTaskStatus();
						
						insertUploadImagePath();
					}
					else
					{
						Util.showToast(mActivity, "[9220]"+getString(R.string.check_you_network_status));
					}
					break;
				case 9230:	// task action result
					if(!msg.obj.toString().equals(""))
					{
						JSONObject jTask = new JSONObject(msg.obj.toString());
						// Only success == true leads to a fresh status request; false does nothing
						// further.
						final boolean result = jTask.getBoolean("success");
						
						if(result == true)
						{
							callGetTaskStatus();
						}
					}
					else
					{
						Util.showToast(mActivity, "[9230]"+getString(R.string.check_you_network_status));
					}
					break;
				case 9210:	// task info
					if(!msg.obj.toString().equals(""))
					{
						JSONObject jTask = new JSONObject(msg.obj.toString());
						parsingTaskInfo(jTask);
					}
					else
					{
						Util.showToast(mActivity, "[9210]"+getString(R.string.check_you_network_status));
					}
					break;
				case 9250:	// asset download
					// Only the exact string "true" counts as a finished download.
					if(msg.obj.toString().equals("true"))
					{
						showDownloadSuccessPopup();
					}
					else
					{
						Util.showToast(mActivity, "[9250]"+getString(R.string.check_you_network_status));
					}
					break;
				case 9810:	// user list
					if(!msg.obj.toString().equals(""))
					{
						JSONObject jOdm = new JSONObject(msg.obj.toString());
						Log.d(TAG, "Get User List = "+jOdm.toString());
						
						MsOdmUserVO superUserVo = null;
						MsOdmUserVO loadUserVo = null;
						
						int userCount = jOdm.getInt("count");
						
						if(userCount == 0)
						{
							Util.confirmAlert(mActivity, getString(R.string.cannot_search_modeling_software));
							break;
						}

						String loginId = pref.getString("LOGIN_ID", "");
						JSONArray jArr = jOdm.getJSONArray("results");
						for(int i=0; i<jArr.length(); i++)
						{
							JSONObject jUser = jArr.getJSONObject(i);
							
							String userId = jUser.getString("username");
							
							// Uses the same product-kind rule as callGetTokenSuperUser to decide
							// which admin username to look for in the results.
							if(mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind() == 2)
							{
								if(userId.equals("modelingadminT"))
								{
									superUserVo = new MsOdmUserVO();
									superUserVo.convertJsonToClass(jUser);
								}
								
								if(userId.equals(loginId))
								{
									loadUserVo = new MsOdmUserVO();
									loadUserVo.convertJsonToClass(jUser);
								}
							}
							else
							{
								if(userId.equals("modelingadmin"))
								{
									superUserVo = new MsOdmUserVO();
									superUserVo.convertJsonToClass(jUser);
								}
								
								if(userId.equals(loginId))
								{
									loadUserVo = new MsOdmUserVO();
									loadUserVo.convertJsonToClass(jUser);
								}
							}
						}
						
						MsOdmUserVO selectVo = null;
						// The admin user must be present and have a non-empty last_name before its
						// license text is checked.
						if(superUserVo != null)
						{
							selectVo = superUserVo;
						}
						else
						{
							Util.confirmAlert(mActivity, getString(R.string.cannot_search_modeling_software));
							return false;
						}
						
						if(selectVo.getLast_name().equals(""))
						{
							Util.confirmAlert(mActivity, getString(R.string.cannot_search_modeling_software));
							return false;
						}
						checkModelingSecurityInfo(selectVo);
					}
					else
					{
						Util.confirmAlert(mActivity, getString(R.string.check_you_network_status));
					}
					break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return false;
		}
	});
	
	/**
	 * The positive button sets OPERATION_UPLOAD_IMAGE and requests a token, starting the chain
	 * 9000, then 9120 if no project exists, then 9220.
	 */
	private void showUploadCheckDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		alertDialog.setTitle(R.string.notification);
		alertDialog.setMessage(R.string.pdc_upload_photo_and_warning)
		.setCancelable(false)
		.setPositiveButton(R.string.upload, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				operationType = OPERATION_UPLOAD_IMAGE;
				
				callGetToken();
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
	 * Cancelling only closes the confirmation; download runs from the positive button.
	 */
	private void showDownloadCheckDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		alertDialog.setTitle(R.string.notification);
		alertDialog.setMessage(R.string.pdc_download_photo_and_warning)
		.setCancelable(false)
		.setPositiveButton(R.string.app_path_download, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				actionDownload();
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
	 * Every ')' in the localized message is replaced by the result folder path, and one ')' is
	 * appended. A message "x (y)" becomes "x (y" + path + ")".
	 */
	private void showDownloadSuccessPopup()
	{
		String message = getString(R.string.pdc_download_success_and_guide_path);
		String projectPath = File.separator + AppPath.PathAppName + File.separator + AppPath.PathPdcAchieve + File.separator + app.getCurrentWorkInfo().workName + File.separator + pdcJobInfo.getFlightName() + File.separator;
		message = message.replaceAll("\\)", projectPath);
		message += ")";
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
		alertDialog.setTitle(R.string.notification);
		alertDialog.setMessage(message)
		.setCancelable(false)
		.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
	
	/**
	 * Handles only action 10400. When logoutConcurrent reports a concurrent login, nothing else
	 * runs. Sub-action 21500 with return code -1 shows the library's error toast, and any dialog
	 * held in dia is dismissed.
	 */
	@Override
	public void ariseGenEvent(senderObject sObject, String str, int action) {
		Log.i(TAG, "####  str = " + str+", action = "+action);
		if(action == 10400)
		{
			if(app.logoutConcurrent(sObject.getRetCode(), mActivity))
			{
				return;
			}
			
			try
			{
				String json = sObject.getRetMessage();
				JSONObject jObject = null;
				// An empty reply becomes an empty JSONObject, so the has() checks below simply
				// find nothing.
				if("".equals(json))
				{
					jObject = new JSONObject();
				}
				else
				{
					jObject = new JSONObject(json);
				}
				
				String cmd = "";
				String ans = "";
				if(jObject.has("cmd"))
				{
					cmd = jObject.getString("cmd");
				}
				if(jObject.has("ans"))
				{
					ans = jObject.getString("ans");
				}

				if(sObject.getSubActionCode() == 21500)
				{
					if(sObject.getRetCode() == -1)
					{
						Util.showToastForLibResponse(getActivity(), sObject);
					}
				}
				
				if(dia != null)
				{
					dia.dismiss();
				}
				
				int ojob_op = sObject.getSubActionCode();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void showErrorMessageDialog()
	{
		
	}
}
