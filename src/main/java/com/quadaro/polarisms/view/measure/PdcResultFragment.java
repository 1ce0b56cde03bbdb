/*
 * Shows the results of a repeat photo flight job: a spinner lists each repeat flight behind a
 * leading "All" entry, a background task matches every flight result to a local image (and a
 * thermal copy when that folder exists), and the counts, thumbnail strip and map camera markers
 * are drawn from that matched list. onCreateView runs setInit, setView and setFunc in that order,
 * because the spinner and image paths need the job data loaded first. Route drawing and the first
 * flight selection wait for message 100 on mapHandler. The selected flight's folders, zip targets
 * and mImageInfoList are shared state: each spinner selection rewrites them, and the buttons for
 * sync, drone download, deletion, SD-card formatting, zipping and EXIF info read them. Drone
 * download and removal first fetch the flight-real list from the server, and its callback then
 * resumes whichever action mTypeDrone recorded.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ImageNum;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.Drone.MatchUtil;
import com.quadaro.fisdrone.utility.Drone.TimeData;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMedia;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.quadaRoProgress;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPhotoOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.entity.pdc.PdcPathPoint;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.utility.ZipTask;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements magnetListner so that the job, photo and point operations created in setInit all
 * report to ariseGenEvent; the flight-real operation uses its own anonymous listener instead.
 */
public class PdcResultFragment extends MeasureBaseFragment implements magnetListner {

	final static String TAG = PdcResultFragment.class.getName();


    //Measure Library Event Receiver
	private PdcJobOperation pdcJobOperation = null;
	private PdcPhotoOperation pdcPhotoOperation = null;
	private PdcPointOperation pdcPointOperation = null;


	/**
	 * Web view driven by the AndroidScrisptBridge callbacks; the route, centring and camera-marker
	 * calls go to the map fragment's own web view instead.
	 */
	public WebView webview = null;
	public FrameLayout lin_progressbar = null;
	/**
	 * Rendering overlay and its percent text, shown, updated and hidden only through the bridge
	 * callbacks.
	 */
	public FrameLayout lin_rendering_progressbar = null;
	public TextView tv_rendering_percent = null;
	private TextView tv_image_num = null, tv_image_num_all = null;
	private RecyclerView mRvImageList = null;
	private FileListAdapter mListAdapter;
	private List<PdcFileData> mediaFileList = new ArrayList<>();
	/**
	 * Chooses thermal over normal images for thumbnails, counts, marker colours, zipping, local
	 * deletion, drone deletion and the info dialog; setThermalOn forces it false when the selected
	 * flight has no thermal folder.
	 */
	private boolean mThermalOnFlag = false;
	private CheckBox cb_thermal_image = null;
	private CheckBox cb_thermal_image_all = null;
	/**
	 * Start at the job image root, then actionSelectSpinner replaces them with the selected
	 * flight's photo folder; the thermal folder is always derived from destDir through
	 * ImageUtil.getThermalPath.
	 */
	private File destDir = null, destDirThermal = null;
	private File destDirRoot =  null;
	/**
	 * Zip targets start as "<flight name>.zip" in destDirRoot and are renamed per selection to
	 * "<last dir of the photo path>.zip"; the thermal zip path is derived from the normal one.
	 */
	private File mZipFile = null;
	private File mZipFileThermal = null;
	/**
	 * Row index into mImageInfoList of the selected photo, or -1 for none; actionSelectCaptureFile
	 * and actionSetCameraColor write it, and the info button and the adapter's focus restore read
	 * it.
	 */
	private int mSelectedImage = -1;
	private RecyclerView rv_all_image_list = null;
	private PdcImageFolderAdapter mImageFolderAdapter = null;
	private workinfo mWorkInfo = null;
	private GLVPdcJobInfo mPdcJobInfo = null;
	/**
	 * Job record from getSelectedFlightJobPdcJobInfo; status changes and the flight-real list are
	 * mirrored into it, and it is the object passed to Mod_Job.
	 */
	private PdcJobInfo mPdcJobInfo2 = null;
	private Vector<PdcPointInfo> mFlightRoute = null;
	private Button btn_download_local = null, btn_local_zip = null;

	private LinearLayout lin_remove_set = null;
	private Button btn_remove_set = null, btn_remove_local = null, btn_remove_drone = null, btn_format_sdcard = null;
	/**
	 * Flipped by toggleRemoveMode, which shows the remove panel while it is true.
	 */
	private boolean removeFlag = false;
	private quadaRoProgress mProgress = null;

	private Spinner spinner_flight = null;
	/**
	 * One entry per repeat flight in mRepeatInfoList order, each caching its computed image lists
	 * and counts; the spinner has an extra "All" row in front, so spinner position p maps to index
	 * p - 1.
	 */
	private Vector<PdcFlightPathVO> vec_flight_path = null;
	private ArrayAdapter<String> adapter_flight_path_title = null;

	private LinearLayout lin_photo_view = null;
	private LinearLayout lin_all_view = null;

	/**
	 * Data of the flight currently selected; actionSelectSpinner resets all three to null first,
	 * and mImageInfoList then holds one PdcFileData per flight result, in result order.
	 */
	private List<PdcFlightRepeatInfo> mRepeatInfoList = null;
	private PdcFlightRepeatInfo mRepeatInfo = null;
	private List<PdcFlightResultInfo> mRepeatResultList = null;
	private Vector<PdcFileData> mImageInfoList = null;

	//동기화를 위해 드론에서 리스트 수신여부 확인
	private boolean mFlagGetRealList = false;
	/**
	 * Action resumed once the flight-real list arrives: DRONE_REMOVE runs the drone removal, and
	 * any other value runs the drone download.
	 */
	private int mTypeDrone = 0;
	private static final int DRONE_DOWNLOAD = 0;
	private static final int DRONE_REMOVE = 1;
	private PolarisOperation mPdcFlightRealOperation = null;
	/**
	 * Index into mRepeatInfoList whose result list ariseGenEvent patches; actionLocalSync sets it,
	 * and "All" or an out-of-range spinner position becomes 0.
	 */
	private int mSelPosForSync = 0;

	private RelativeLayout rel_group_file_rename = null;
	private ImageButton ibtn_group_file_rename = null;
	private PdcGroupInfo mGroupInfo = null;
	/**
	 * Point count after group-flight regrouping; it stays equal to the route size when grouping
	 * yields nothing or throws, and that equality hides the group text in the count label.
	 */
	private int mGroupFlightNum = 0;
	private LinearLayout lin_main_view = null;
	private FrameLayout frm_main_map = null;
	private LinearLayout lin_main_list = null;

	/**
	 * Built with the looper of the constructing thread, so bridge callbacks, which WebView
	 * delivers on its own background thread, are posted back there before touching views.
	 */
	private final Handler javascript_handler = new Handler();

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setOrientationUi(newConfig);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated with no parent, so layout params declared on the layout's root element are not
		// applied.
		View view = inflater.inflate(R.layout.pdc_result_fragment, null);
		try{
			callSuper = false;
			// setInit must run before setView because setSpinnerFlight reads mRepeatInfoList and
			// mWorkInfo; an exception in any step skips the later steps, but the inflated view is
			// still returned.
			setInit();
			setView(view);
			setFunc();
		} catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts the camera back into photo-shooting mode and clears the application's connect
		// listener when the view is torn down.
		DjiCamera.setModeShootPhoto();
		if ( mediaFileList != null ) {
			mediaFileList.clear();
		}
		DjiApplication.setConnectListener(null);
	}

	@Override
	protected void setInit() throws Exception {
		// All three operations are built on the application's shared magnet library object and
		// report to this fragment's ariseGenEvent.
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);	//event을 받을 context를 넣는다.

		pdcPhotoOperation = new PdcPhotoOperation(app.getMagnet_libmain());
		pdcPhotoOperation.setEventListener(this);

		pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
		pdcPointOperation.setEventListener(this);

		mWorkInfo = app.getCurrentWorkInfo();
		mPdcJobInfo = PdcGlobal.getSelectedFlightJob();
		mPdcJobInfo2 = PdcGlobal.getSelectedFlightJobPdcJobInfo();
		mFlightRoute = mPdcJobInfo.getFlightRoute();

		//기체 저장 폴더 = 작업ID / 비행ID / (열화상)
		destDir = new File(PdcGlobal.getImagePath(mActivity));
		// Thermal folder derived from the normal folder; actionSelectSpinner later uses whether it
		// exists to decide if the flight has thermal images.
		destDirThermal = ImageUtil.getThermalPath(destDir);

		destDirRoot =  new File(PdcGlobal.getImagePath(mActivity));
		// Initial zip name comes from the job's flight name; it holds only until the first spinner
		// selection renames it.
		mZipFile = new File(destDirRoot.getAbsolutePath(), mPdcJobInfo.getFlightName() + ".zip");
		mZipFileThermal = ImageUtil.getThermalPath(mZipFile);

		mRepeatInfoList = mPdcJobInfo.getFlightRepeatList();

		// Built here so that getFlightRealList can use the operation later without checking it
		// first.
		setFlightRealOperation();

		mGroupInfo = PdcGroupInfo.readInfoFromPref();
		// Group flight is switched off in the in-memory info, not in preferences, when the
		// group-flight permission check fails.
		if ( !PdcAuthorInfo.validCheckGroupFlight() ) {
			mGroupInfo.setGroupFlight(false);
		}
		// Example: a 40-point route regrouped into a result reporting 20 flights gives
		// mGroupFlightNum 20; a null result or an exception leaves it at 40.
		int flighgPointCnt = mFlightRoute.size();
		try {
			PdcGroupResultInfo groupResultInfo = PdcGroupInfo.getPointListByGroup(mGroupInfo, flighgPointCnt);	//그룹비행 재구성
			if ( groupResultInfo != null ) {
				flighgPointCnt = groupResultInfo.getFlightNum();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		mGroupFlightNum = flighgPointCnt;
	}

	@Override
	protected void setView(View view) throws Exception {
    	super.setView(view);

		webview	= (WebView) view.findViewById(R.id.webview);

		lin_main_view = (LinearLayout) view.findViewById(R.id.lin_main_view);
		frm_main_map = (FrameLayout) view.findViewById(R.id.frm_main_map);
		lin_main_list = (LinearLayout) view.findViewById(R.id.lin_main_list);
		try {
			// The three layout containers are looked up first because setOrientationUi sets their
			// params; a failure here is logged and the setup carries on.
			setOrientationUi( getResources().getConfiguration() );
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		lin_progressbar = (FrameLayout) view.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = (FrameLayout) view.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView) view.findViewById(R.id.tv_rendering_percent);
		tv_image_num = (TextView) view.findViewById(R.id.tv_image_num);
		tv_image_num_all = (TextView) view.findViewById(R.id.tv_image_num_all);
		mRvImageList = (RecyclerView) view.findViewById(R.id.rv_image_list);
		// Horizontal thumbnail strip of the selected flight, backed by mImageInfoList through
		// FileListAdapter.
		mRvImageList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		((DefaultItemAnimator) mRvImageList.getItemAnimator()).setSupportsChangeAnimations(false);
		mListAdapter = new FileListAdapter();
		mRvImageList.setAdapter(mListAdapter);

		cb_thermal_image = (CheckBox) view.findViewById(R.id.cb_thermal_image);
		// Hidden until setThermalOn finds thermal images for the selected flight; the flag starts
		// off to match.
		cb_thermal_image.setVisibility(View.GONE);
		mThermalOnFlag = false;
		cb_thermal_image.setChecked(mThermalOnFlag);
		cb_thermal_image.setOnCheckedChangeListener(checkListener);

		cb_thermal_image_all = (CheckBox) view.findViewById(R.id.cb_thermal_image_all);
		cb_thermal_image_all.setVisibility(View.GONE);
		mThermalOnFlag = false;
		cb_thermal_image_all.setChecked(mThermalOnFlag);
		cb_thermal_image.setOnCheckedChangeListener(checkListener);

		// Receives its adapter only in setCompareAllImage, when "All" is selected.
		rv_all_image_list = (RecyclerView) view.findViewById(R.id.rv_all_image_list);
		rv_all_image_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		((DefaultItemAnimator) rv_all_image_list.getItemAnimator()).setSupportsChangeAnimations(false);

		btn_download_local = (Button) view.findViewById(R.id.btn_download_local);
		btn_download_local.setOnClickListener(listener);

		// Panel holding the removal actions, hidden or shown by toggleRemoveMode.
		lin_remove_set = (LinearLayout) view.findViewById(R.id.lin_btn_remove_set);
		btn_remove_set = (Button) view.findViewById(R.id.btn_remove_set);
		btn_remove_set.setOnClickListener(listener);
		btn_remove_local = (Button) view.findViewById(R.id.btn_remove_local);
		btn_remove_local.setOnClickListener(listener);
		btn_remove_drone = (Button) view.findViewById(R.id.btn_remove_drone);
		btn_remove_drone.setOnClickListener(listener);
		btn_format_sdcard = (Button) view.findViewById(R.id.btn_format_sdcard);
		btn_format_sdcard.setOnClickListener(listener);

		btn_local_zip = (Button) view.findViewById(R.id.btn_local_zip);
		btn_local_zip.setOnClickListener(listener);

		View ibtn_zoom_out_map = view.findViewById(R.id.ibtn_zoom_out_map);
		ibtn_zoom_out_map.setOnClickListener(listener);

		View ibtn_view_info = view.findViewById(R.id.ibtn_view_info);
		ibtn_view_info.setOnClickListener(listener);

		lin_photo_view = (LinearLayout) view.findViewById(R.id.lin_photo_view);
		lin_all_view = (LinearLayout) view.findViewById(R.id.lin_all_view);

		//비행 경로 스피너
		spinner_flight = (Spinner) view.findViewById(R.id.spinner_flight);
		// Builds the spinner from the repeat list loaded in setInit; the first selection is
		// handled later, by mapHandler.
		setSpinnerFlight();

		//지적 성과 파일명 Rename
		ibtn_group_file_rename = (ImageButton) view.findViewById(R.id.ibtn_group_file_rename);
		ibtn_group_file_rename.setOnClickListener(listener);
		rel_group_file_rename = (RelativeLayout) view.findViewById(R.id.rel_group_file_rename);
		// The file-rename row appears only when the group-flight permission check passes.
		if ( PdcAuthorInfo.validCheckGroupFlight() ) { //지적 성과 생성 권한 허용
			rel_group_file_rename.setVisibility(View.VISIBLE);
		} else {
			rel_group_file_rename.setVisibility(View.GONE);
		}

		//지적 성과 다운로드 기능 사용 안함
		RelativeLayout rel_create_kml = (RelativeLayout) view.findViewById(R.id.rel_create_kml);
		// The KML row is hidden, though its button still gets the shared click listener.
		rel_create_kml.setVisibility(View.GONE);
		ImageButton ibtn_create_kml = (ImageButton) view.findViewById(R.id.ibtn_create_kml);
		ibtn_create_kml.setOnClickListener(listener);
	}

	@Override
	protected void setFunc() throws Exception {
		// The layer download check runs unless the preference is explicitly set to false; true is
		// the default.
		if ( pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true) ) {	//drawing checker
			checkDownloadLayer();	//레이어 파일이 다운로드 되어 있는지 체크한다.
		}

		//cad draw file
		mCadFileName = app.getCurrentWorkInfo().workBgFile;
		mCadFileName = Util.decodeDrawFileName(mCadFileName);

		sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		WindowManager windowManager = mActivity.getWindowManager();
		// Sensor readings are delivered to the base class's sensorHandler.
		sensorListener = new AppSensorListener(sensorManager, windowManager, sensorHandler);

		// Attaches the map fragment last; route drawing and the first selection happen in
		// mapHandler's case 100, not here.
		loadMapViewer();
	}

	/**
	 * Portrait stacks map over list with weights 6 and 3, so the map gets 6/9 of the height;
	 * landscape puts them side by side with weights 1 and 1, so each gets half the width; other
	 * orientation values leave the layout unchanged.
	 */
	private void setOrientationUi(@NonNull Configuration newConfig ) {
		try {
			int orientation = newConfig.orientation;
			if ( orientation == Configuration.ORIENTATION_PORTRAIT ) { //1(세로)
				lin_main_view.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lps_map = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) (6.0));
				frm_main_map.setLayoutParams(lps_map);
				LinearLayout.LayoutParams lps_list = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) (3.0));
				lin_main_list.setLayoutParams(lps_list);
			} else if ( orientation == Configuration.ORIENTATION_LANDSCAPE) { //2(가로)
				lin_main_view.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lps_map = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) (1.0));
				frm_main_map.setLayoutParams(lps_map);
				LinearLayout.LayoutParams lps_list = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) (1.0));
				lin_main_list.setLayoutParams(lps_list);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only user taps pass; the programmatic setChecked calls in actionAfterFlightData also
			// fire this listener and would otherwise re-enter actionAfterFlightData.
			if ( !buttonView.isPressed() ) { return; }
			mThermalOnFlag = isChecked;
			// Redraws the counts, markers and thumbnails for the current spinner position in the
			// newly chosen mode.
			actionAfterFlightData(spinner_flight.getSelectedItemPosition());
		}
	};

	private void setSpinnerFlight() {
		List<String> spinnerList = new ArrayList<>();	//spinner 표시 항목
		vec_flight_path = new Vector<>();

		// The "All" row goes first in spinnerList only; vec_flight_path holds no entry for it,
		// which is why indexes elsewhere are shifted by one.
		PdcFlightPathVO allFlightPathVO = new PdcFlightPathVO();
		allFlightPathVO.setFullPath(ConstantValueBase.getString(R.string.all));
		allFlightPathVO.setShowPath(ConstantValueBase.getString(R.string.all));
		spinnerList.add(allFlightPathVO.getShowPath());

		for( int i = 0 ; i < mRepeatInfoList.size() ; i++ ) {
			PdcFlightRepeatInfo ri = mRepeatInfoList.get(i);
			PdcFlightPathVO pathVO = new PdcFlightPathVO();
			// The full path is built from the work name and the repeat's photo path, while the
			// spinner shows the photo path alone.
			pathVO.setFullPath(PdcGlobal.getMakeFullPath(mWorkInfo.getWorkInfoName(), ri.getPhotoPath()));
			pathVO.setShowPath(ri.getPhotoPath());
			pathVO.setResultInfoList(ri.getResultVO());
			vec_flight_path.add(pathVO);
			spinnerList.add(pathVO.getShowPath());
		}

		//for select flight feature
		adapter_flight_path_title = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, spinnerList);
		adapter_flight_path_title.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_flight.setAdapter(adapter_flight_path_title);

		// Example: three repeats give rows All, r0, r1, r2, and pos 3 selects r2, the last flight;
		// with no repeats pos is 0, the "All" row.
		int pos = mRepeatInfoList.size() > 0 ? mRepeatInfoList.size() : 0; //선택 값
		// Called before the listener is attached, so this call itself starts no selection
		// handling.
		spinner_flight.setSelection(pos, false);

		spinner_flight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				actionSelectSpinner(position, false);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	/**
	 * Loads the image data of the flight at spinner position pos, from vec_flight_path's cache
	 * when possible, and otherwise on a background task that then caches it; forceFlag skips the
	 * cache after files changed on disk.
	 */
	private void actionSelectSpinner(int pos, boolean forceFlag) {

		// Cleared before any check, so an early return leaves no data from the previous flight,
		// and the buttons then report that no flight is selected.
		mRepeatInfo = null;
		mRepeatResultList = null;
		mImageInfoList = null;

		if ( mRepeatInfoList.size() <= 0 ) {
			Util.showToast(mActivity, R.string.pdc_no_flight);
			return;
		}
		// Example: pos 0 ("All") and pos 1 both give index 0, so "All" loads the first flight's
		// data; pos 3 gives index 2.
		final int selPos = Math.max(0, pos - 1);	//"전체" 항목을 포함한 Pos임
		if ( selPos < 0 || selPos >= mRepeatInfoList.size() ) {
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
			return;
		}

		mRepeatInfo = mRepeatInfoList.get(selPos);

		if ( mRepeatInfo == null ) {
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
			return;
		}

		final PdcFlightPathVO flightDataInfo = vec_flight_path.get(selPos);

		String filename = Util.getLastDir(mRepeatInfo.getPhotoPath());

		//기체 저장 폴더 = 작업ID / 비행ID / (열화상)
		destDir = new File(PdcGlobal.getMakeFullPath(mWorkInfo.getWorkInfoName(), mRepeatInfo.getPhotoPath()));
		destDirThermal = ImageUtil.getThermalPath(destDir);
		mZipFile = new File(destDirRoot.getAbsolutePath(), filename + ".zip");
		mZipFileThermal = ImageUtil.getThermalPath(mZipFile);

		// A cached flight is shown at once with no background work; forced calls, or flights not
		// yet computed, rebuild the lists.
		if ( !forceFlag && flightDataInfo.isImageCompleteFlag() ) {
			mRepeatResultList = flightDataInfo.getResultInfoList();
			mImageInfoList = flightDataInfo.getImageInfoList();
			setThermalOn(flightDataInfo);
			actionAfterFlightData(pos);
		} else {
			// Runs off the UI thread, writing mRepeatResultList, mImageInfoList and
			// flightDataInfo's counts; getResult then publishes them and updates the UI.
			PdcAsyncTask asyncTask = new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {

					boolean flightResultFlagThermal = false;
					ImageNum imageNum = new ImageNum();
					ImageNum imageNumThermal = new ImageNum();

					//열화상 촬영 여부 확인
					if ( destDirThermal != null && destDirThermal.exists() ) {
						flightResultFlagThermal = true;
					}
					flightDataInfo.setThermalOnFlag(flightResultFlagThermal);

					//Local Image File List
					List<File> imageFileList = ImageUtil.getImageFileList(destDir);
					// Counts every image in the folder, matched or not, for the "total" part of
					// the label.
					imageNum.setTotalLocalImageNum(imageFileList.size());

					mRepeatResultList = mRepeatInfo.getResultVO();
					if ( mRepeatResultList != null && mRepeatResultList.size() > 0 ) {
						//Match Image File List
						int flightResultNum = mRepeatResultList.size();
						imageNum.setTotalImageNum(flightResultNum);
						imageNumThermal.setTotalImageNum(flightResultNum);
						mImageInfoList = new Vector<>();
						boolean chkPeddingImg = false;
						for ( int i = 0 ; i < mRepeatResultList.size() ; i++ ) {
							PdcFlightResultInfo resultInfo = mRepeatResultList.get(i);
							PdcFileData fileData = new PdcFileData();
							fileData.setResultInfo(resultInfo);
							fileData.setIdx(resultInfo.getFlightPointIdx());
							// A result index of -1 marks a point not yet flown; that flag later
							// makes its marker gray.
							if ( resultInfo.getIdx() != -1 ) {
								fileData.setResultFlag(true);	//비행 완료
							} else {
								fileData.setResultFlag(false);	//비행 대기
							}
							String photoPath = resultInfo.getPhotoPath();
							// A result with no photo path is still added, so each row stays at the
							// same index as its result, and it is marked for the EXIF fallback
							// below.
							if ( photoPath == null || "".equals(photoPath) ) {
								chkPeddingImg = true;
								mImageInfoList.add(fileData);
								continue;
							}
							File file = new File(photoPath);
							// Only a photo path that exists on disk as a file sets matchFlag; a
							// missing file leaves the row without a file for now.
							if ( file.exists() && file.isFile() ) {
								fileData.setFile(file);
								fileData.setMatchFlag(true);
							}
							//---------- 열화상 촬영 여부 확인 ----------
							if ( flightResultFlagThermal ) {    //열화상
								File fileThermal = ImageUtil.getThermalPath(file);
								if ( fileThermal != null && fileThermal.exists() && fileThermal.isFile() ) {
									fileData.setFileThermal(fileThermal);
									fileData.setMatchFlagThermal(true);
								}
							}
							//--------------------------------------------------
							mImageInfoList.add(fileData);
						}

						//EXIF 파일명 체크
						if ( chkPeddingImg ) {
							MatchUtil matchUtil = new MatchUtil(destDir, mFlightRoute);
							for ( int k = 0 ; k < mImageInfoList.size() ; k++ ) {
								File flightFile = matchUtil.getLastImageNormal(k);
								if ( flightFile != null ) {
									PdcFileData fileData = mImageInfoList.get(k);
									// Only unmatched rows take the fallback file, and matchFlag
									// stays false, so these rows are counted as local matches
									// rather than matches.
									if ( !fileData.isMatchFlag() ) {
										fileData.setFile(flightFile);
									}
								}
							}
							//---------- 열화상 촬영 여부 확인 ----------
							if ( flightResultFlagThermal ) {
								// The same fallback runs on the thermal folder, filling only rows
								// without a thermal match.
								MatchUtil matchUtilThermal = new MatchUtil(destDirThermal, mFlightRoute);
								for ( int k = 0 ; k < mImageInfoList.size() ; k++ ) {
									File flightFileThermal = matchUtilThermal.getLastImageThermal(k);
									if ( flightFileThermal != null ) {
										PdcFileData fileData = mImageInfoList.get(k);
										if ( !fileData.isMatchFlagThermal() ) {
											fileData.setFileThermal(flightFileThermal);
										}
									}
								}
							}
							//--------------------------------------------------
						} //EXIF

					} else {
						// No results gives an empty list, so the counts stay at zero and the
						// buttons report no waypoints.
						mImageInfoList = new Vector<>();
					}

					if ( flightResultFlagThermal ) {
						imageFileList = ImageUtil.getImageFileList(destDirThermal);
						imageNumThermal.setTotalLocalImageNum(imageFileList.size());
					}

					//비행완료 여부 체크
					if ( mImageInfoList != null ) {
						for ( int i = 0 ; i < mImageInfoList.size() ; i++ ) {
							PdcFileData fileData = mImageInfoList.get(i);

							if ( fileData.isMatchFlag() ) {
								imageNum.addMatchImageNum();
							} else {
								if ( fileData.getFile() != null ) {
									imageNum.addMatchLocalImageNum();
								}
							}

							if ( flightResultFlagThermal ) {
								if ( fileData.isMatchFlagThermal() ) {
									imageNumThermal.addMatchImageNum();
								} else {
									if ( fileData.getFileThermal() != null ) {
										imageNumThermal.addMatchLocalImageNum();
									}
								}
							}
						}
					}

					flightDataInfo.setImageNum(imageNum);
					flightDataInfo.setImageNumThermal(imageNumThermal);

					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					try {
						// Runs after the background work: it stores the lists in the cache entry
						// and marks it complete, so later non-forced selections skip the rescan.
						flightDataInfo.setResultInfoList(mRepeatResultList);
						flightDataInfo.setImageInfoList(mImageInfoList);
						flightDataInfo.setImageCompleteFlag(true);
						setThermalOn(flightDataInfo);
						actionAfterFlightData(pos);
					} catch ( Exception e ) {
						e.printStackTrace();
					}
					// Dismissed only after the UI update; the dialog is shown just after execute.
					view_interface.dismissProgressDialog();
				}
			}); //AsyncTask
			asyncTask.execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		}
	}

	/**
	 * A flight with thermal images keeps the checkbox's current state; any other flight forces
	 * thermal mode off. The visibility change goes through runOnUiThread, which runs at once when
	 * already on the UI thread.
	 */
	private void setThermalOn(PdcFlightPathVO flightDataInfo) {
		if ( flightDataInfo.isThermalOnFlag() ) {
			mThermalOnFlag = cb_thermal_image.isChecked();
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cb_thermal_image.setVisibility(View.VISIBLE);
				}
			});
		} else {
			mThermalOnFlag = false;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cb_thermal_image.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Switches between the "All" and single-flight panels, fills the count label from the cached
	 * counts of the chosen mode, then recolours the markers and refreshes the matching list.
	 */
	private void actionAfterFlightData(int pos) {
		final int selPos = Math.max(0, pos - 1);	//"전체" 항목을 포함한 Pos임
		// With no flights, vec_flight_path is empty and nothing is redrawn.
		if ( selPos < 0 || selPos >= vec_flight_path.size() ) { return; }
		PdcFlightPathVO flightDataInfo = vec_flight_path.get(selPos);
		String matchLabel = "";
		if ( pos == 0 ) {
			lin_all_view.setVisibility(View.VISIBLE);
			lin_photo_view.setVisibility(View.GONE);
			// These programmatic setChecked calls are ignored by checkListener because the box is
			// not pressed.
			cb_thermal_image_all.setChecked(mThermalOnFlag);
			tv_image_num_all.setText("");
		} else {
			lin_all_view.setVisibility(View.GONE);
			lin_photo_view.setVisibility(View.VISIBLE);
			cb_thermal_image.setChecked(mThermalOnFlag);
			if ( flightDataInfo != null ) {
				int match = 0;
				int match_local = 0;
				int match_total = 0;
				int match_total_local = 0;
				if ( mThermalOnFlag ) {
					match = flightDataInfo.getImageNumThermal().getMatchImageNum();
					match_local = flightDataInfo.getImageNumThermal().getMatchLocalImageNum();
					match_total = flightDataInfo.getImageNumThermal().getTotalImageNum();
					match_total_local = flightDataInfo.getImageNumThermal().getTotalLocalImageNum();
				} else {
					match = flightDataInfo.getImageNum().getMatchImageNum();
					match_local = flightDataInfo.getImageNum().getMatchLocalImageNum();
					match_total = flightDataInfo.getImageNum().getTotalImageNum();
					match_total_local = flightDataInfo.getImageNum().getTotalLocalImageNum();
				}
				// Example: match 6, local 2, total 10 and local total 12 give "8/10" plus the
				// unit, followed by the total label and "12" plus the unit, in parentheses.
				int match_all = match + match_local;
				matchLabel = match_all + "/" + match_total + ConstantValueBase.getString(R.string.pdc_unit_image);
				matchLabel += "(" + ConstantValueBase.getString(R.string.pdc_total_image) + " " + match_total_local + ConstantValueBase.getString(R.string.pdc_unit_image) + ")";
			}
			try {
				// The group prefix appears only when grouping is on and regrouping changed the
				// count; e.g. 40 route points in 20 group flights show the group selection, then
				// 20 flights, then "|" and the count label.
				if ( mGroupFlightNum != mFlightRoute.size() && mGroupInfo != null && mGroupInfo.isGroupFlight() ) {
					String groupTxt = ConstantValueBase.getString(R.string.pdc_group_flight_group) + " : ";
					groupTxt += mGroupInfo.getSelectNum() + " / " + mGroupInfo.getGroupNum();
					groupTxt += ConstantValueBase.getString(R.string.pdc_group_flight_num_unit);
					String flightNumTxt = ConstantValueBase.getString(R.string.pdc_group_flight_num) + " : "
							+ mGroupFlightNum + ConstantValueBase.getString(R.string.pdc_unit_num);
					matchLabel = groupTxt + ", " + flightNumTxt + " | " + matchLabel;
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			tv_image_num.setText(matchLabel);
		}

		// All markers are reset and recoloured before any selection is highlighted, so the
		// previous mode's colours do not remain.
		actionInitCameraColor(); //change color to blue from green

		// "All" rebuilds the folder grid; a single flight only rebinds the thumbnail strip.
		if ( pos == 0 ) {  //전체
			setCompareAllImage();
		} else {
			setFlightImage();	//Match 됬는지 여부
		}
	}

	private void setFlightImage() {

		// Rebinding re-reads mImageInfoList and mThermalOnFlag, so the strip follows the new
		// flight or mode.
		mListAdapter.notifyDataSetChanged();
	}

	private void setCompareAllImage() { //전체
		//전체 위치 이미지 보여주기
		try {
			// A new folder adapter is built over every flight on each call; tapping a folder item
			// opens the photo popup for it.
			mImageFolderAdapter = new PdcImageFolderAdapter(mActivity, vec_flight_path,
					new PdcImageFolderAdapter.OnClickListener() {
						@Override
						public void onClickListener(int item_pos) {
							openImageViewPopup(item_pos);
						}
					}
			);
			rv_all_image_list.setAdapter(mImageFolderAdapter);
			// Each "All" refresh starts at the first photo position of every flight.
			int position = 0;
			actionSelectCaptureFile(position);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	//보여줄 사진 정보
	private void actionSelectCaptureFile(int pos) {
		//전체가 선택 됬을 때
		if ( spinner_flight.getSelectedItemPosition() == 0 ) {
			// In "All" mode the same position is applied to every flight's folder with the current
			// mode, so each folder shows that point; a negative position changes nothing.
			if ( pos >= 0 ) {
				for ( PdcFlightPathVO vo : vec_flight_path ) {
					vo.setSelectFilePos(pos);
					vo.setThermalFlag(mThermalOnFlag);
				}
				// Highlights the marker at pos and restores the colour of the previous one.
				actionSetCameraColor(pos);

				if ( mImageFolderAdapter != null ) {
					mImageFolderAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// In single-flight mode the position must be a row of the strip; rebinding then makes
			// the selected row request focus, and its focus listener highlights the marker.
			if ( pos >= 0 && pos < mListAdapter.getItemCount() ) {
				mSelectedImage = pos;
				mRvImageList.scrollToPosition(mSelectedImage);
				mListAdapter.notifyDataSetChanged();
			} else {
				Util.showToast(mActivity, R.string.pdc_no_selected_capture_file);
			}
		}
	}

	//사진색깔
	private void actionInitCameraColor() {
		((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initAllPnDesignCameraImage(" + 0 + "," + mFlightRoute.size() + ")");
		// Marker colours per row: blue when the file of the current mode matched its result path,
		// green when it did not but the point was flown, gray when neither holds.
		if ( mImageInfoList != null ) {
			String posList = "";
			String colorList = "";
			for( int i = 0 ; i < mImageInfoList.size() ; i++ ) {
				PdcFileData fileData = mImageInfoList.get(i);
				String color = "green";
				if ( mThermalOnFlag ) {
					if ( !fileData.isMatchFlagThermal() ) {
						if ( !fileData.isResultFlag() ) {
							color = "gray";
						}
					} else {
						color = "blue";
					}
				} else {
					if ( !fileData.isMatchFlag() ) {
						if ( !fileData.isResultFlag() ) {
							color = "gray";
						}
					} else {
						color = "blue";
					}
				}
				// Builds two parallel comma lists, e.g. "0,1,2" and "blue,green,gray", with no
				// leading comma, and sends both as quoted strings in one map call.
				if ( posList.equals("") ) {
					posList += "" + i;
					colorList += "" + color;
					continue;
				}
				posList += "," + i;
				colorList += "," + color;
			}

			// An empty list sends no colour call, which leaves the markers as they were just
			// reset.
			if(!posList.equals("")){
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.unselectCameraFeatureSetColorOnce('" + posList + "', '" + colorList + "')");
			}
		}
	}


	/**
	 * Map marker index last highlighted; it starts at 0, so the first highlight restores marker
	 * 0's colour.
	 */
	private int befImgPos = -1, curImgPos = 0;
	private void actionSetCameraColor(int pos) {

		// Restores the status colour of the previous marker, or gray when there is no data or the
		// index is outside the list.
		befImgPos = curImgPos; 	//전 위치
		String strColor = "green";
		if ( mImageInfoList != null && befImgPos >= 0 && befImgPos < mImageInfoList.size() ) {
			PdcFileData fileData = mImageInfoList.get(befImgPos);
			if ( mThermalOnFlag ) {
				if ( !fileData.isMatchFlagThermal() ) {
					if ( !fileData.isResultFlag() ) {
						strColor = "gray";
					}
				} else {
					strColor = "blue";
				}
			} else {
				if ( !fileData.isMatchFlag() ) {
					if ( !fileData.isResultFlag() ) {
						strColor = "gray";
					}
				} else {
					strColor = "blue";
				}
			}
		} else {	//default -> 초기화
			strColor = "gray";
		}
		((PdcFlightMapFragment) map_frag).webview.loadUrl("javascript:polaMap.unselectCameraFeatureSetColor(" + befImgPos + ", '" + strColor + "')");

		curImgPos = pos; 	//현재 위치 확인
		// RecyclerView reports -1 for a view it cannot place, and the current row selection is
		// used instead.
		if(curImgPos == -1){	//이미지 0번 flight 위치를 모르기때문에
			curImgPos = mSelectedImage;
		}
		((PdcFlightMapFragment) map_frag).webview.loadUrl("javascript:polaMap.selectCameraFeature(" + curImgPos + ")");	//선택한 위치의 이미지를 설정되어있는 색상으로 표시해 준다.
		// Keeps the row selection in step with the highlighted marker, so the info button opens
		// this photo.
		mSelectedImage = curImgPos;
	}

	//다른 뷰페이지 이동

	private void openImageViewPopup(int item_pos)  {

		// A tag check ensures only one photo popup is open; it receives every flight, the tapped
		// folder item and the current row.
		try {
			FragmentManager fm = getFragmentManager();
			if (fm.findFragmentByTag(PhotoViewPopupDialog.TAG) == null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("vec_list", vec_flight_path);
				bundle.putInt("item_pos", item_pos);
				bundle.putInt("row_pos", mSelectedImage);
				PhotoViewPopupDialog dialog = new PhotoViewPopupDialog();
				dialog.setArguments(bundle);
				dialog.setCancelable(true);
				dialog.show(getFragmentManager(), PhotoViewPopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Converts each route point to map coordinates and draws the path in one call; an empty route
	 * returns before centring or drawing anything.
	 */
	private void drawFlightRoute() {
		Vector<PdcPointInfo> vecPoints = mFlightRoute;
		if ( vecPoints.size() <= 0 ) { return; }
		List<String> strPointList = new ArrayList<>();
		for ( int i = 0 ; i < vecPoints.size() ; i++ ) {
			PdcLocation3D geoPoint = new PdcLocation3D(vecPoints.get(i).getLat(),vecPoints.get(i).getLon(), vecPoints.get(i).getHeight());
			geoPoint = Util.convertLatLonToMapTm(mActivity, geoPoint);
			// Each point is built with Y before X, height 0.0 and its route index, and serialised
			// by getDataStr.
			PdcPathPoint pathPoint = new PdcPathPoint(geoPoint.getY(), geoPoint.getX(), 0.0, i);
			strPointList.add(pathPoint.getDataStr());
		}

		Vector<PdcPointInfo> vecDomains = mPdcJobInfo.getDomain();
		if ( vecDomains.size() > 0 ) {
			PdcLocation3D pcPoint = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, vecDomains));
			// Centres on the centre of the domain points at zoom 17 when GLV.droneGlobal is set,
			// otherwise 12.
			int zoom = (GLV.droneGlobal) ? 17 : 12;
			((PdcFlightMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level(" + pcPoint.getY() + ", " + pcPoint.getX() + ", " + zoom + ")");
		}

		// Joins the point strings with "|", e.g. three points give "p0|p1|p2", sent as one quoted
		// JavaScript argument.
		StringBuffer sb = new StringBuffer();
		for ( int i = 0 ; i < strPointList.size() ; i++ ) {
			String pointData = strPointList.get(i);
			if ( i != 0 ) {
				sb.append("|");
			}
			sb.append(pointData);
		}
		((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.drawFlyPath('" + sb.toString() + "')");
	}

	//크게보기
	private void loadMapViewer() throws Exception {
		// Each call replaces whatever sits in frame_map with a new map fragment; commit is
		// scheduled, not immediate.
		map_frag = new PdcFlightMapFragment();
		((PdcFlightMapFragment) map_frag).setListener(mapClickListener);
		getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, "").commit();
	}

	private PdcFlightMapFragment.MapClickListener mapClickListener = new PdcFlightMapFragment.MapClickListener() {
		@Override
		public void mapClickListener(measurepoint point) {
		}
	};

	//Map 리스너 이벤트 받는 곳
	protected Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Runs on the looper of the thread that built the fragment; exceptions are logged
				// so one bad message does not stop later ones.
				switch ( msg.what ) {
					case 1700: { 	//domain 영역 사진 선택하기

						Bundle bundle = msg.getData();
						// A missing bundle leaves pos at -1, which actionSelectCaptureFile ignores
						// in "All" mode and answers with a toast otherwise; a bundle without "pos"
						// gives 0.
						int pos = -1;
						if ( bundle != null ) {
							pos = bundle.getInt("pos");
						}
						actionSelectCaptureFile(pos);
					} break;

					case 100: {	//레이어 로드 후 비행 경로 표시

						// Layers are loaded before the route is drawn, then the last flight is
						// selected, matching the spinner's initial position.
						loadDczLayers();
						drawFlightRoute();

						int pos = mRepeatInfoList.size() > 0? mRepeatInfoList.size() : 0 ;
						actionSelectSpinner(pos, false);
					} break;

					default:
						break;
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Exposes mapHandler so messages can be posted to it from outside this fragment.
	 */
	public Handler getMapHandler() { return mapHandler; }

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch ( v.getId() ) {
				case R.id.btn_download_local: { 	//Local 동기화
					// Reports, syncs locally or offers a drone download, based on how many rows
					// already have files.
					reqGetImageFile();
				} break;

				case R.id.btn_remove_set: { //파일 삭제
					toggleRemoveMode();
				} break;

				case R.id.btn_remove_local : { //Local File 제거
					// Local removal needs at least one image in the folder of the current mode.
					List<File> imgList = ImageUtil.getImageFileList(mThermalOnFlag ? destDirThermal : destDir);
					if ( imgList.size() > 0 ) {
						showRemoveLocalImageDialog();
					} else {
						Util.showToast(mActivity, R.string.pdc_no_capture_file);
					}
				} break;

				case R.id.btn_remove_drone : { //Drone File 제거
					// Drone removal and formatting both need a connected drone before their
					// confirm dialogs open.
					if ( !DjiDrone.isConnected() ) {
						Util.showToast(mActivity, R.string.pdc_no_connect_drone);
						return;
					}
					showRemoveDroneImageDialog();
				} break;

				case R.id.btn_format_sdcard : { //Drone Media 포맷
					if ( !DjiDrone.isConnected() ) {
						Util.showToast(mActivity, R.string.pdc_no_connect_drone);
						return;
					}
					showFormatSdCardDialog();
				} break;

				case R.id.btn_local_zip: {	//Archive
					reqLocalZipFile();
				} break;

				case R.id.ibtn_zoom_out_map: {	//Map Zoom
					actionButtonZoomOutMap();
				} break;

				case R.id.ibtn_view_info: {	//EXIF 정보
					// The info dialog needs a loaded list and a selected row in range; a row
					// without a file in the current mode tells flown points (no local file) from
					// unflown ones.
					if ( mImageInfoList == null || mImageInfoList.size() <= 0 ) {
						Util.showToast(mActivity, R.string.pdc_error_select_flight);
						return;
					}
					if ( mSelectedImage < 0 || mSelectedImage >= mImageInfoList.size() ) {
						Util.showToast(mActivity, R.string.pdc_no_selected_capture_file);
						return;
					}
					PdcFileData fileData = mImageInfoList.get(mSelectedImage);
					File file = (mThermalOnFlag) ? fileData.getFileThermal() : fileData.getFile();
					if ( file == null ) {
						if ( fileData.isResultFlag() ) {
							Util.showToast(mActivity, R.string.pdc_no_local_image_file);
						} else {
							Util.showToast(mActivity, R.string.pdc_no_flight_result);
						}
						return;
					}
					PdcViewImageInfoDialog imageInfo = new PdcViewImageInfoDialog();
					Bundle bundle = new Bundle();
					bundle.putString("imagePath", file.getAbsolutePath());
					imageInfo.setArguments(bundle);
					imageInfo.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_IMAGE_INFO));
				} break;

				case R.id.ibtn_group_file_rename: { //지적 성과 파일 이름 바꾸기
					showGroupFileRenameDialog();
				} break;

				case R.id.ibtn_create_kml: { //지적 성과
					showCreateKmlDialog();
				} break;

				default:
					break;
			}
		}
	};

	//----------------- show fragment popup ----------------//

	private void showGroupFileRenameDialog() {
		try {
			FragmentManager fm = getFragmentManager();
			if ( fm == null ) { return; }

			Bundle bundle = new Bundle();
			// The rename dialog gets the selected flight's folder, or the job image root before
			// any selection.
			bundle.putString("photoPath", destDir.getAbsolutePath());

			int sdk = Build.VERSION.SDK_INT;
			// Returns when a rename dialog is already showing, so taps do not stack dialogs.
			if ( fm.findFragmentByTag(PdcGroupFileRenamePopupDialog.TAG) != null ) {
				return;
			}
			PdcGroupFileRenamePopupDialog dialog = new PdcGroupFileRenamePopupDialog();
			dialog.setArguments(bundle);
			dialog.show(fm, PdcGroupFileRenamePopupDialog.TAG);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private void showCreateKmlDialog() {
		try {
			FragmentManager fm = getFragmentManager();
			// Opens the KML dialog only if none with its tag is showing.
			if ( fm.findFragmentByTag(PdcCreateKmlPopupDialog.TAG) == null ) {
				PdcCreateKmlPopupDialog dialog = new PdcCreateKmlPopupDialog();
				dialog.show(fm, PdcCreateKmlPopupDialog.TAG);
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	//--------------------- Zip file ----------------------//

	private void reqLocalZipFile() {

		// Picks the folder and zip of the current mode; an empty folder stops with a toast, and an
		// existing zip asks whether to re-zip instead of zip.
		File destFile = destDir;
		File zipFile = mZipFile;
		if ( mThermalOnFlag ) {
			destFile = destDirThermal;
			zipFile = mZipFileThermal;
		}

		if ( zipFile == null || destFile == null ) {
			Util.showToast(mActivity, R.string.pdc_no_path_zip);
			return;
		}

		List<File> imgList = ImageUtil.getImageFileList(destFile);
		if ( imgList.size() <= 0 ) {
			Util.showToast(mActivity, R.string.pdc_no_capture_file);
			return;
		}

		if ( zipFile.exists() ) {
			showZipDialog(true);
		} else {
			showZipDialog(false);
		}
	}


	private void showZipDialog(final boolean reZipFlag) {
		// A re-zip prompt is used when the target zip already exists.
		int stringId = (reZipFlag) ? R.string.pdc_re_zip_capture_file : R.string.pdc_want_to_zip;	// 재압축? 압축?
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setTitle(R.string.notification)
				.setMessage(stringId)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						zipImageFile(reZipFlag);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * Re-lists the folder at confirm time, so files changed while the dialog was open are
	 * included; ZipTask reports success or failure through the toast.
	 */
	private void zipImageFile(boolean reZipFlag) {

		File destFile = destDir;
		File zipFile = mZipFile;
		if ( mThermalOnFlag ) {
			destFile = destDirThermal;
			zipFile = mZipFileThermal;
		}

		List<File> imgList = ImageUtil.getImageFileList(destFile);
		String progressMsg = ConstantValueBase.getString(R.string.pdc_progress_zip);
		ZipTask zipTask = new ZipTask(mActivity, reZipFlag, progressMsg, zipFile, mPdcJobInfo, imgList, new ZipTask.ZipListener() {
			@Override
			public void getResult(boolean result) {
				if ( !result ) {
					Util.showToast(mActivity, R.string.pdc_fail_to_zip);
				} else {
					Util.showToast(mActivity, R.string.pdc_success_zip);
				}
			}
		});
		zipTask.execute();
	}

	//------------------ Image File ------------------//

	private void toggleRemoveMode() {
		removeFlag = !removeFlag;
		if ( removeFlag ) {

			lin_remove_set.setVisibility(View.VISIBLE);
		} else {

			lin_remove_set.setVisibility(View.GONE);
		}
	}

	private void showRemoveLocalImageDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setTitle(R.string.notification)
				.setMessage(R.string.pdc_remove_local_image_files)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						actionRemoveLocalImageFile();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * Deletes every image file in the current mode's folder, then reloads the flight with
	 * forceFlag so the cached matches are rebuilt from disk.
	 */
	private void actionRemoveLocalImageFile() {
		File destFile = destDir;
		if ( mThermalOnFlag ) {
			destFile = destDirThermal;
		}
		List<File> fileList = ImageUtil.getImageFileList(destFile);
		for ( int i = 0 ; i < fileList.size() ; i++ ) {
			File file = fileList.get(i);
			if ( file != null && file.exists() && file.isFile() ) {
				file.delete();
			}
		}
		// The selection is cleared because its file is gone.
		mSelectedImage = -1;
		int pos = spinner_flight.getSelectedItemPosition();
		actionSelectSpinner(pos, true);
		Util.showToast(mActivity, R.string.pdc_complete_to_remove_image_files);
		// Flips removeFlag back after the deletion.
		toggleRemoveMode();
	}

	private void showRemoveDroneImageDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setTitle(R.string.notification)
				.setMessage(R.string.pdc_remove_drone_image_files)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flight-real list is fetched first when missing; its callback then
						// runs the removal, because mTypeDrone is DRONE_REMOVE.
						if ( mFlagGetRealList ) {
							actionRemoveDroneImageFile();
						} else {
							getFlightRealList(DRONE_REMOVE);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	/**
	 * Builds mission time windows from the job and repeat count, lets DjiMedia prepare the drone's
	 * mission images, then asks it to delete them by comparing against the local files of the
	 * current mode.
	 */
	private void actionRemoveDroneImageFile() {
		if ( mRepeatInfo == null ) {
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
			return;
		}

		int count = mRepeatInfo.getRepeatCount();
		Vector<TimeData> timeList = DjiMedia.getMissionStartEndTime(mPdcJobInfo, count, null);

		final DjiMedia djiMedia = new DjiMedia(mActivity, destDir, timeList);//재분석 (비행파일)
		djiMedia.setListener(new DjiMedia.Listener() {
			@Override
			public void onAction(DjiMedia.Action action, Object result) {
				try {
					switch ( action ) {
						case COMPLETE_PREPARE_MISSION_IMAGE: {
							// Collects the file of the current mode from each row that has one;
							// rows without a file are left out of the comparison.
							Vector<File> compareImageList = new Vector<>();
							if ( mImageInfoList != null ) {
								for ( int i = 0 ; i < mImageInfoList.size() ; i++ ) {
									PdcFileData fileData = mImageInfoList.get(i);
									File destFile = (mThermalOnFlag) ? fileData.getFileThermal() : fileData.getFile();
									if ( destFile != null ) {
										compareImageList.add(destFile);
									}
								}
							}
							djiMedia.deleteMissionImageFileCompare(compareImageList);
						} break;

						case COMPLETE_DELETE: { //삭제완료
							// On delete completion the remove panel is toggled back, as after a
							// local removal.
							Util.showToast(mActivity, R.string.pdc_complete_to_remove_image_files);
							toggleRemoveMode();
						} break;

						default:
							break;
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(DjiMedia.Error error, Object result) { }
		});
		djiMedia.prepareMissionImage(ConstantValueBase.getString(R.string.pdc_prepare_delete_file));
	}

	private void showFormatSdCardDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setTitle(R.string.notification)
				.setMessage(R.string.pdc_do_you_want_to_format_sdcard)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						actionFormatSdCard();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		ab.create().show();
	}

	private void actionFormatSdCard() {
		try {
			PdcAsyncTask asyncTask = new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					// Formatting needs no folder or time windows, so both are null; success and
					// failure arrive only as toasts through the listener.
					DjiMedia djiMedia = new DjiMedia(mActivity, null, null);
					djiMedia.setListener(new DjiMedia.Listener() {
						@Override
						public void onAction(DjiMedia.Action action, Object result) {
							switch ( action ) {
								case COMPLETE_FORMAT_SDCARD: {
									Util.showToast(mActivity, R.string.pdc_complete_format_sdcard);
								} break;

								default:
									break;
							}
						}

						@Override
						public void onError(DjiMedia.Error error, Object result) {
							switch ( error ) {
								case FAILED_FORMAT_SDCARD: {
									Util.showToast(mActivity, R.string.pdc_fail_to_format_sdcard);
								} break;

								default:
									break;
							}
						}
					});
					djiMedia.formatSdCard();
					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {}
			});
			asyncTask.execute();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides between reporting completion, a local sync and a drone download. Example: 10 rows,
	 * all with files but 2 only from the fallback, give a local sync; if 2 rows have no file at
	 * all, the drone download dialog opens.
	 */
	private void reqGetImageFile() {

		if ( mImageInfoList == null ) {
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
			return;
		} else if ( mImageInfoList.size() <= 0 ) {
			Util.showToast(mActivity, R.string.pdc_no_waypoints);
			return;
		}

		boolean allMatch = true;
		boolean allLocalExist = true;
		for ( int i = 0 ; i < mImageInfoList.size() ; i++ ) {
			PdcFileData fileData = mImageInfoList.get(i);
			if ( !fileData.isMatchFlag() ) {
				allMatch = false;
			}
			File file = fileData.getFile();
			if ( file == null ) {
				allLocalExist = false;
			}
		}

		//비행 완료시 Pass
		if ( allMatch ) {
			Util.showToast(mActivity, R.string.pdc_complete_get_image);
			return;
		}

		if ( allLocalExist ) { //Local Synch
			actionLocalSync();
		} else { //Drone Download
			showDroneDownloadCheckDialog();
		}

	}

	/**
	 * Three-way dialog: yes downloads from the drone, no syncs locally, and the neutral button
	 * cancels.
	 */
	private void showDroneDownloadCheckDialog() {

		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
		ab.setTitle(R.string.notification)
				.setMessage(R.string.pdc_image_sync_with_drone_download)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, null)
				.setNegativeButton(R.string.no, null)
				.setNeutralButton(R.string.cancel, null);
		final AlertDialog droneAlertDialog = ab.create();
		// Listeners are replaced in onShow so a click only closes the dialog through its explicit
		// cancel; a yes without a drone connection shows a toast and leaves the dialog open.
		droneAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				AlertDialog dialog = (AlertDialog)dialogInterface;

				Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { //드론 다운로드
						if ( !DjiDrone.isConnected() ) {
							Util.showToast(mActivity, R.string.pdc_no_connect_drone);
							return;
						}
						// The flight-real list is fetched first when missing, and its callback
						// then starts the download, since mTypeDrone is DRONE_DOWNLOAD.
						if ( mFlagGetRealList ) {
							actionDroneDownload();
						} else {
							getFlightRealList(DRONE_DOWNLOAD);
						}
						dialog.cancel();
					}
				});

				Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { //Local 동기화
						actionLocalSync();
						dialog.cancel();
					}
				});

				Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
				neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { //취소
						dialog.cancel();
					}
				});
			}
		});
		droneAlertDialog.show();
	}

	/**
	 * Runs ImageUtil.actionLocalSync off the UI thread with pdcPointOperation, whose events reach
	 * ariseGenEvent, then reloads the flight with forceFlag to rebuild the matches.
	 */
	private void actionLocalSync() {
		try {
			PdcAsyncTask asyncTask = new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					mSelPosForSync = spinner_flight.getSelectedItemPosition();
					// Example: spinner 0 ("All") gives 0, spinner 2 gives 1, and anything out of
					// range falls back to 0.
					mSelPosForSync = Math.max(0, mSelPosForSync - 1);
					if ( mSelPosForSync < 0 || mSelPosForSync >= mRepeatInfoList.size() ) {
						mSelPosForSync = 0; //전체가 선택된 경우는 무시
					}
					return ImageUtil.actionLocalSync(destDir, mFlightRoute, mRepeatInfo, pdcPointOperation);
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					view_interface.dismissProgressDialog();
					int pos = spinner_flight.getSelectedItemPosition();
					// Reloaded with forceFlag, so the cache built before the sync is not reused.
					actionSelectSpinner(pos, true);
				}
			});
			asyncTask.execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_loading_sync_local_image));
		} catch ( Exception e ) {
			e.printStackTrace();
			view_interface.dismissProgressDialog();
		}
	}

	/**
	 * Prepares the mission images for the selected repeat's time windows and starts the download
	 * once preparation completes.
	 */
	private void actionDroneDownload() {

		if ( mRepeatInfo == null ) {
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
			return;
		}

		mRepeatInfo.getType();
		int count = mRepeatInfo.getRepeatCount();
		Vector<TimeData> timeList = DjiMedia.getMissionStartEndTime(mPdcJobInfo, count, null);

		final DjiMedia djiMedia = new DjiMedia(mActivity, destDir, timeList);
		djiMedia.setListener(new DjiMedia.Listener() {
			@Override
			public void onAction(DjiMedia.Action action, Object result) {
				try {
					switch ( action ) {
						case COMPLETE_PREPARE_MISSION_IMAGE: {
							djiMedia.startDownloadMissionImage();
						} break;

						case COMPLETE_DOWNLOAD: { //다운로드 완료
							try {
								Util.showToast(mActivity, R.string.pdc_complete_download_image);
								if ( mPdcJobInfo != null ) {
									// On completion the status is set to 2 in both job objects and
									// saved with Mod_Job, then a local sync matches the new files.
									mPdcJobInfo.setStatus(2); //완료처리
									mPdcJobInfo2.setStatus(2); //완료처리
									pdcJobOperation.Mod_Job(mPdcJobInfo2);
								}
								actionLocalSync();
							} catch ( Exception e ) {
								e.printStackTrace();
							}
						} break;

						case CANCEL_DOWNLOAD: { //다운로드 취소
							Util.showToast(mActivity, R.string.pdc_download_cancel);
							// A cancelled download still syncs, so the files that did arrive are
							// matched.
							actionLocalSync();
						} break;

						default:
							break;
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(DjiMedia.Error error, Object result) { }
		});
		djiMedia.prepareMissionImage(ConstantValueBase.getString(R.string.pdc_prepare_download_file));
	}

	private void getFlightRealList(int type) {
		// Records which action to resume, then requests this job's flight-real list; the progress
		// dialog stays up until the callback in setFlightRealOperation dismisses it.
		mTypeDrone = type;
		try {
			JSONObject data = new JSONObject();
			data.put("flightIdx", mPdcJobInfo.getIdx());
			mPdcFlightRealOperation.Get_JobList(data);
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Separate server operation with its own listener. On a read result it parses the flight-real
	 * list into both job objects and sets mFlagGetRealList, then dismisses progress and resumes
	 * the pending download or removal, whatever retCode arrived.
	 */
	private void setFlightRealOperation() {
		try {
			mPdcFlightRealOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightReal);
			mPdcFlightRealOperation.setEventListener(new magnetListner() {
				@Override
				public void ariseGenEvent(senderObject venderObject, String s, int acition) {
					if ( acition == 10400 ) {
						int subCode = venderObject.getSubActionCode();
						if ( subCode == 30100 ) { //Read 완료됬을 때
							try {
								String str = venderObject.getRetMessage();
								// An empty message becomes an empty JSON object; the content
								// string then stays empty, new JSONObject("") throws, the catch
								// absorbs it, and the flag is left unchanged.
								JSONObject result = "".equals(str) ? new JSONObject() : new JSONObject(str);
								String content = (result.has("content")) ? result.getString("content") : "";
								int retCode = venderObject.getRetCode();
								switch ( retCode ) {
									case 1: {
										List<PdcFlightRepeatInfo> listFlightReal = new ArrayList<>();
										JSONObject contentJson = new JSONObject(content);
										JSONArray jsonArray = (contentJson.has("flightRealList")) ? (JSONArray) contentJson.get("flightRealList") : null;
										if ( jsonArray != null ) {
											try {
												for ( int n = 0 ; n < jsonArray.length() ; n++ ) {
													JSONObject json = new JSONObject(jsonArray.get(n).toString());
													PdcFlightRepeatInfo flightRealInfo = new PdcFlightRepeatInfo();
													flightRealInfo.convertJsonToClass(json);
													listFlightReal.add(flightRealInfo);
												}
												// The list is stored as a List in one job object and
												// as a Vector copy in the other.
												mPdcJobInfo.setFlightRealList(listFlightReal);
												Vector<PdcFlightRepeatInfo> vecFlightReal = new Vector<>(listFlightReal);
												mPdcJobInfo2.setFlightRealList(vecFlightReal);
											} catch ( Exception e ) {
												e.printStackTrace();
											}
										}
										// Set on retCode 1 even when the response has no
										// flightRealList array.
										mFlagGetRealList = true; //내부에 연결이 되어있다면 ok!
									} break;

									case -1: {
										mFlagGetRealList = false;
									} break;

									default:
										break;
								}
							} catch ( Exception e ) {
								e.printStackTrace();
							}
							view_interface.dismissProgressDialog();
							// Runs after every read result, so the pending action proceeds even
							// when retCode was -1.
							if ( mTypeDrone != DRONE_REMOVE ) {
								actionDroneDownload();
							} else {
								actionRemoveDroneImageFile();
							}
						}
					}
				}
			});
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}


	//Local Image Files Insert
	private class FileListAdapter extends RecyclerView.Adapter<ItemHolder> {

		@Override
		public int getItemCount() {
			// A null list, before any flight is loaded, shows an empty strip.
			int size = 0;
			if ( mImageInfoList == null ) {
				size = 0;
			} else {
				size = mImageInfoList.size();
			}
			return size;
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ItemHolder holder;
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_image_item, parent, false);
			// Each row reports focus changes, which is how the strip highlights the matching map
			// marker.
			view.setOnFocusChangeListener(focusChangeListener);
			holder = new ItemHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {
			try {
				if ( mImageInfoList != null ) {
					File file;
					// Shows the file of the current mode; rows without one fall back to the name
					// from the result's photo path and a camera icon.
					if (mThermalOnFlag) {
						file = mImageInfoList.get(position).getFileThermal();
					} else {
						file = mImageInfoList.get(position).getFile();
					}
					PdcFlightResultInfo resultVO;
					if (file != null) {
						holder.file_name.setText(file.getName());
						// Glide loads a thumbnail at 0.1 of full size first.
						Glide.with(mActivity).load(file).thumbnail((float) 0.1).into(holder.thumbnail_img);

					} else {
						String imageName = "";
						try {
							resultVO = mImageInfoList.get(position).getResultInfo();
							if ( resultVO != null ) {
								String photoPath = resultVO.getPhotoPath();
								imageName = Util.getFileName(photoPath);
							}
						} catch ( Exception e ) {
							e.printStackTrace();
						}
						holder.file_name.setText(imageName);
						// Clearing Glide first stops a pending load of a recycled row from
						// overwriting the placeholder icon.
						Glide.with(mActivity).clear(holder.thumbnail_img);
						holder.thumbnail_img.setImageResource(R.drawable.ic_camera);
					}
					holder.thumbnail_img.setTag(Integer.valueOf(position));
					holder.itemView.setTag(Integer.valueOf(position));

					// Focusing the selected row fires focusChangeListener, which highlights its
					// marker on the map.
					if (position == mSelectedImage) {
						holder.root_view.requestFocus();
					}
					holder.setPos(position);
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}

		public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {

				// Only gaining focus acts; the row's adapter position, or -1 when unplaced,
				// becomes the highlighted marker.
				if ( b ) {
					int pos = mRvImageList.getChildAdapterPosition(view);
					actionSetCameraColor(pos);
				}
			}
		};
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		/**
		 * Adapter position set on each bind; -1 until the first bind.
		 */
		int pos = -1;
		LinearLayout root_view;
		ImageView thumbnail_img;
		TextView file_name;
		TextView file_type;
		TextView file_size;
		TextView file_time;

		public int getPos(){ return pos; }
		public void setPos(int pos){ this.pos = pos; }

		public ItemHolder(View itemView) {
			super(itemView);

			root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
			thumbnail_img = (ImageView) itemView.findViewById(R.id.img_image);
			file_name = (TextView) itemView.findViewById(R.id.filename);
			file_type = (TextView) itemView.findViewById(R.id.filetype);
			file_size = (TextView) itemView.findViewById(R.id.fileSize);
			file_time = (TextView) itemView.findViewById(R.id.filetime);
		}
	}

	//-----------------Magnet Lib Listener 정보 받는곳 ---------------------//

	@Override
	public void ariseGenEvent(senderObject venderObject, String s, int acition) {

		int retCode, subCode;
		String content = "";
		// Only action 10400 is handled; a concurrent logout detected by the application ends
		// handling at once.
		Log.i(TAG, "####  str = " + s + ", action = " + acition);
		switch ( acition ) {
			case 10400: {
				if(app.logoutConcurrent(venderObject.getRetCode(), getActivity())) return;
				subCode = venderObject.getSubActionCode();

				switch ( subCode ) {
					// Both sub-codes share one handler: only retCode 1 with cmd "flightpoint_mod2"
					// is processed, and -1 shows the library's message.
					case 25600:	//pdc 추가비행2
					case 25500: {
						Log.d(TAG, "PDC_POINTMOD 2 / insert tbl_n_flightresult !!!");
						retCode = venderObject.getRetCode();
						switch ( retCode ) {
							case 1:
								try {
									String str = venderObject.getRetMessage();
									JSONObject result = "".equals(str) ? new JSONObject() : new JSONObject(str);
									String cmd = (result.has("cmd")) ? result.getString("cmd") : "";
									// A different cmd returns from the method, so no list is
									// touched.
									if (!"flightpoint_mod2".equals(cmd)) return;	//pdc_point(추가비행2) 패키지에서 수신
									content = (result.has("content")) ? result.getString("content") : "";
									JSONObject contentJson = new JSONObject(content);
									PdcFlightResultInfo resultInfo = new PdcFlightResultInfo();
									resultInfo.convertJsonToClass(contentJson);
									try {
										// Example: an update for flight point 7 replaces the entry
										// with point 7 in the synced flight's result list and
										// keeps that entry's old photo path; no matching point
										// leaves the list unchanged.
										List<PdcFlightResultInfo> vec = mRepeatInfoList.get(mSelPosForSync).getResultVO();
										if ( vec != null && vec.size() > 0 ) {
											for ( int i = 0 ; i < vec.size() ; i++ ) {
												PdcFlightResultInfo ri = vec.get(i);
												if ( ri.getFlightPointIdx() == resultInfo.getFlightPointIdx() ) {
													resultInfo.setPhotoPath(ri.getPhotoPath());
													vec.set(i, resultInfo); //변경
													break;
												}
											}
										}
									} catch ( Exception e ) {
										e.printStackTrace();
									}
								} catch ( Exception e ) {
									e.printStackTrace();
								}
								break;
							case -1:
								Util.showToastForLibResponse(mActivity, venderObject);
								break;
							default:
								break;

						}
					} break;
					default:
						break;
				}
			} break;
		}

	}

	//지도 웹뷰 호출용 JavaScript 브리지
	private class AndroidScrisptBridge {
		// Android에서 JavaScript 함수 호출
		//----- check app call -----//
		@JavascriptInterface
		public void checkAppCall() {
			// Each bridge method posts its work to javascript_handler, because JavascriptInterface
			// calls arrive on a WebView background thread rather than the view's thread.
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:checkAppCall()");
				}
			});
		}

		//----- map file drawing mode -----//
		@JavascriptInterface
		public void activate_select_drawing() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_drawing()");	//도면 그리기 모드
				}
			});
		}

		@JavascriptInterface
		public void activate_select_anywhere_point() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_anywhere_point()");	//도면 그리기 모드
				}
			});
		}

		@JavascriptInterface
		public void all_stop_activate_select() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.all_stop_activate_select()");	//도면 그리기 중지 모드
				}
			});
		}

		//----- measure mode -----//
		@JavascriptInterface
		public void addPnMeasurePoint(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The arguments are written as plain text, so the page reads lon, lat,
					// point_name and text_size as its own JavaScript variables; the same holds for
					// the other calls with named arguments.
					webview.loadUrl("javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size)");	//measurepoint 표시
				}
			});
		}

		@JavascriptInterface
		public void addPnMeasureLine(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");	//measureline 표시
				}
			});
		}

		@JavascriptInterface
		public void addPnStakeoutPoint(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size)");	//stakeoutpoint 표시
				}
			});
		}

		//----- vertical mode -----//
		@JavascriptInterface
		public void addPnVerticalPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size)");	//매설물 수직삽입시 verticalpoint 표시
				}
			});
		}

		@JavascriptInterface
		public void addPnVerticalLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");	//매설물 수직삽입시 verticalline 표시
				}
			});
		}

		//---- stakeout crosshair mode -----//
		@JavascriptInterface
		public void addPnCrossPoint(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size)");	//crosshair center 좌표 표시
				}
			});
		}

		@JavascriptInterface
		public void addPnCrossDesignPointLine(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat)");
				}
			});
		}

		@JavascriptInterface	//Current Position 날리기
		public void moveCurrentPosition() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Both move calls pass the page's own variables lon, lat and zoom_level rather
					// than values from this fragment.
					webview.loadUrl("javascript:polaMap.moveCenter(lon, lat, zoom_level)");
				}
			});
		}

		@JavascriptInterface	//Current Position 날리기
		public void moveCurrentPosition_level() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.moveCenter_level(lon, lat, zoom_level)");
				}
			});
		}

		@JavascriptInterface
		public void removePnClickMarker() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnClickMarker()");	//지도상의 click marker 지웁니다.
				}
			});
		}

		@JavascriptInterface
		public void drawings_unselect_feature() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");	//select 되어있는 도면파일을 deselect 합니다.
				}
			});
		}

		@JavascriptInterface
		public void viewDrawing() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDrawing()");
				}
			});
		}

		@JavascriptInterface	//zoom-in
		public void zoomIn(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.mapZoomIn()");	//화면 확대
				}
			});
		}

		@JavascriptInterface	//zoom-out
		public void zoomOut(){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.mapZoomOut()");	//화면 축소
				}
			});
		}

		@JavascriptInterface
		public void startDrawingRendering() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Shows the rendering overlay until endDrawingRendering hides it.
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void endDrawingRendering() {
			// The overlay is hidden 4000 ms after the end signal, and its percent text is reset to
			// "0%" for the next render.
			javascript_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					tv_rendering_percent.setText("0%");
				}
			}, 4000);
		}

		@JavascriptInterface
		public void sendRenderingPercent(final int percent){
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Example: a percent of 42 is shown as "42%".
					String str = percent + "%";
					tv_rendering_percent.setText(str);
				}
			});
		}
	}
}
