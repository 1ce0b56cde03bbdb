/*
 * Lets the user pick a flight result, load ground control points (GCPs) for the selected flight
 * job, match the flight's photos to those points, and attach per-photo GCP matches, with a web map
 * beside a horizontal photo list. setInit reads the selected flight job from PdcGlobal and setFunc
 * loads the map fragment. Message 100 on mapHandler draws the flight area and route and requests
 * the GCP list; ariseGenEvent receives it, puts the points on the map and calls
 * actionSelectFlight. That runs PdcImageBoundInfo matching in a PdcAsyncTask, whose callback fills
 * viewFileList and viewMatchList through getGcpImageList for FileListAdapter to show. The buttons
 * save the GCP list or match data as text, or zip the matched photos with a GCP file, into the
 * job's image directory.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPhotoOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcImageBoundInfo;
import com.quadaro.polarisms.entity.pdc.PdcImageMatchGcp;
import com.quadaro.polarisms.entity.pdc.PdcImageMatchResult;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.entity.pdc.PdcPathPoint;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpInfo;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpMatchInfo;
import com.quadaro.polarisms.utility.CompressionUtil;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcCallBack;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Implements magnetListner so the operation objects built in setInit report server replies back
 * through ariseGenEvent, which acts only on action code 10400.
 */
public class PdcGcpManageFragment extends MeasureBaseFragment implements magnetListner {
	static final String TAG = PdcGcpManageFragment.class.getName();
	
	/**
	 * All four operations share the library handle from app and register this fragment as their
	 * event listener in setInit.
	 */
	private PdcJobOperation pdcJobOperation = null;
	private PdcPhotoOperation pdcPhotoOperation = null;
	private PdcPointOperation pdcPointOperation = null;
	/**
	 * Sends the paged GCP list request in reqGcpList; the reply comes back as sub action 28100.
	 */
	private PdcGcpOperation mPdcGcpOperation = null;
	
    public FrameLayout lin_progressbar = null;
    /**
     * Shown and hidden from the web page through AndroidScrisptBridge while the drawing renders.
     */
    public FrameLayout lin_rendering_progressbar = null;
    public TextView tv_rendering_percent = null;
	
	private RecyclerView mRvImageList = null;
	private FileListAdapter mListAdapter;
	/**
	 * -1 means no image selected; getGcpImageList resets it to -1 each time the list is rebuilt.
	 */
	private int mSelectedImage = -1;			// 현재 선택된 이미지 리스트 인덱스.
	/**
	 * Holds a route index, not a list index, so actionSetCameraColor can turn the previous camera
	 * back from blue before selecting another; -1 skips that step.
	 */
	private int befImgPos = 0;					// 이전에 지도에서 선택한 카메라 인덱스.
	private int curImgPos = 0;					// 현재 지도에서 선택한 카메라 인덱스.
	/**
	 * Filled by checkLocalDownload and cleared at the start of setListFromResult.
	 */
	private List<File> localFileList = new ArrayList<File>();
	/**
	 * Match results for the selected GCP that have an image file; FileListAdapter binds from it
	 * and viewMatchList is kept index-aligned with it.
	 */
	private List<PdcImageMatchResult> viewFileList = new ArrayList<PdcImageMatchResult>();
	
	// 현재 작업 정보, 비행 장비 정보, 비행 경로 정보, 비행 결과 디렉토리 정보
	private workinfo					mWorkInfo = null;					// 현재 작업 정보
	/**
	 * Set from the same PdcGlobal.getSelectedFlightJob() call as mFlightJobInfo, so both refer to
	 * the job selected when setInit ran.
	 */
	private GLVPdcJobInfo				mPdcJobInfo = null;					// 드론 비행계획
	private PdcValueInfo				mValueInfo = null ;					// 드론 촬영장비 정보
	/**
	 * The position of each point in this vector is the camera index used in every map script call
	 * (drawFlyPath, selectCameraFeature, initAllPnDesignCameraImage).
	 */
	private Vector<PdcPointInfo>		mFlightRoute = null;				// 드론 비행경로 정보
	/**
	 * Replaced as a whole by setGcpListAndView; handed to PdcImageBoundInfo for matching and
	 * written out by actionSaveGcpListFile.
	 */
	private Vector<measurepoint>		vecGcpList = new Vector<>();
	/**
	 * One entry per spinner item, in the same order, so a spinner position indexes this list
	 * directly.
	 */
	private List<PdcFlightRepeatInfo> 	mRepeatInfoList = null;				// 비행 경로NO 별 정보
	/**
	 * Set by setListFromResult for the spinner position being matched; the match-save path builds
	 * its folder from it.
	 */
	private PdcFlightRepeatInfo 		mRepeatInfo = null;					// 사용자가 선택한 비행 결과

	/**
	 * Created inside the background task of setListFromResult, so it stays null until the first
	 * matching has started.
	 */
	private PdcImageBoundInfo			mPdcImageBoundInfo = null;			// 촬영 이미지 매칭 정보
	
	// 비행경로 UI
	private Spinner spinner_flight = null;
	/**
	 * Built in parallel with the spinner titles, one entry per repeat info.
	 */
	private Vector<PdcFlightPathVO> vec_flight_path = null;
	private ArrayAdapter<String> adapter_flight_path_title = null;
	
	/**
	 * -1 when no flight job was selected; the value filters the GCP request and the GCP match DB
	 * lookups.
	 */
	private int mFlightJobIdx = -1;
	private GLVPdcJobInfo mFlightJobInfo = null;
	/**
	 * Target directory for the saved GCP text file, the temporary copy used for zipping, and the
	 * zip itself.
	 */
	private String mDestDirStr = "";

	// 맵에서 선택한 제어점 정보.
	private int mSelectedGcpIdx = -1;
	/**
	 * The GCP object found in the match list for mSelectedGcpIdx; checkImageAndSetCameraIcon
	 * compares against it by reference.
	 */
	private measurepoint mSelectGcpInfo = null;
	
	// GCP 매칭 샘플 정보.
	private String gcpMatchSample = "+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=600000 +ellps=GRS80 +units=m +no_defs" + 
			"\n188947.64\t558510.40\t0\t2000.00\t1125.00\tDJI_0052.jpg\tGCP1" + 
			"\n188920.08\t558414.27\t0\t2000.00\t1125.00\tDJI_0060.jpg\tGCP2" + 
			"\n189013.25\t558491.59\t0\t2000.00\t1125.00\tDJI_0088.jpg\tGCP3" + 
			"\n188985.68\t558395.46\t0\t2000.00\t1125.00\tDJI_0096.jpg\tGCP4";				
	
	// gcp 파일 관련 변수.
	private PdcGcpInfo mGcpMatch = null;	// 제어점 매칭 정보.
	/**
	 * One entry per viewFileList entry: the first match record for that image and the selected
	 * GCP, or null; a non-null entry shows the completion badge.
	 */
	private Vector<PdcGcpMatchInfo> viewMatchList = new Vector<PdcGcpMatchInfo>();	// 매칭 정보.
	
	/**
	 * Kept so a successful save from either branch can dismiss the popup.
	 */
	private PdcGcpSavePopupDialog gcpSaveDialog = null;
	
	private LinearLayout lin_main_view = null;
	private FrameLayout frm_main_map = null;
	private LinearLayout lin_main_list = null;
	/**
	 * The map click callback does nothing; GCP and photo picks reach this fragment as messages to
	 * mapHandler instead.
	 */
	private PdcFlightMapFragment.MapClickListener mapClickListener = new PdcFlightMapFragment.MapClickListener() {
		@Override
		public void mapClickListener(measurepoint measurepoint) {}
	};
	
	// 지도 이벤트 처리 핸들러.
	protected Handler mapHandler = new Handler() {
		// Message 100 draws the map layers and starts the GCP request, 1500 selects a GCP by
		// mpIndex, and 1700 selects a photo by list position; any exception is printed so one bad
		// message does not stop the handler.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 100:
					// 도면 로딩 및 비행 영역/경로 표시.
					loadDczLayers();
					((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setGcpMatchMode(true)");
					// Drawn before the route because drawFlightRoute also recenters the map on
					// this job's domain.
					drawFlightDomain();
					drawFlightRoute();
					
					// 여기서 gcp 서버 요청
					reqGcpList();
									
					// reqGcpList leaves a progress dialog open; ariseGenEvent's error branch,
					// actionSelectFlight or the matching callback closes it.
					break;
				
				// 리스트에서 gcp 선택
				case 1500:
					// point_idx is the measurepoint's mpIndex; the list is rebuilt with toasts
					// off, so an empty result stays silent.
					mSelectedGcpIdx = msg.getData().getInt("point_idx");
					msg.getData().getInt("point_position");
					
					getGcpImageList(mSelectedGcpIdx, false);
					break;
					
				case 1700:
					// Stays -1 when no bundle is attached, which actionSelectCaptureFile rejects
					// as out of range and answers with a toast.
					int pos = -1;
					Bundle bundle = msg.getData();
					if(bundle != null) {
						pos = bundle.getInt("pos");
					}
										
					actionSelectCaptureFile(pos);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};	

	/**
	 * Shared by every button wired in setView and dispatched by view id; ids with no case do
	 * nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener () {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_match_gcp:
				case R.id.ibtn_match_gcp: {
					
					// Both the list size and the index are checked because mSelectedImage is -1
					// after every list rebuild.
					if((viewFileList != null && viewFileList.size() > 0) && (mSelectedImage >= 0 && mSelectedImage < viewFileList.size())) {
						File imgFile = viewFileList.get(mSelectedImage).getImageFile();
						
						// showGcpMatchingDialog also requires that the file exists and that a GCP
						// is selected.
						showGcpMatchingDialog(imgFile);
						
					} else {
						Util.showToast(mActivity, ConstantValueBase.getString(R.string.pdc_no_selected_capture_file));
					}
				}
					break;
				
				case R.id.ibtn_view_info: {
					if((viewFileList != null && viewFileList.size() > 0) && (mSelectedImage >= 0 && mSelectedImage < viewFileList.size())) {
						// The dialog receives the image's absolute path under the "imagePath"
						// argument key.
						PdcViewImageInfoDialog dialog = new PdcViewImageInfoDialog();
						Bundle args = new Bundle();
						args.putString("imagePath", viewFileList.get(mSelectedImage).getImageFile().getAbsolutePath());
						dialog.setArguments(args);
						
						dialog.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_IMAGE_INFO));
					} else {
						Util.showToast(mActivity, ConstantValueBase.getString(R.string.pdc_no_selected_capture_file));
					}
				}
					break;
				
				case R.id.btn_gcp_open: {
					viewGcpOpenPopup();
					
				} // gcp파일 선택 버튼 동작.
					break;

				case R.id.btn_gcp_upload: {
					
					try {
						
						PdcJobInfo jobInfo = PdcGlobal.getSelectedFlightJobPdcJobInfo();
						
						if(jobInfo != null) {
							
							// The file name comes from the job's flight name plus POSTFIX_GCP and
							// ".txt"; when jobInfo is null nothing happens, and when the file
							// exists this runs a media scan and a success toast.
							File destFilePathObj = new File(PdcGlobal.getImagePath(mActivity), jobInfo.getFlightName() + ConstantValuePdc.PdcFile.POSTFIX_GCP + ".txt");
								
							if (Util.fileCheck(destFilePathObj.getAbsolutePath())) {
								// 미디어 스캔 실시
								MediaScanner.newInstance().mediaScanning(mActivity, destFilePathObj);
	
								// 완료 팝업
								Util.showToast(mActivity, R.string.pdc_success_upload);
	
							} else {
								// 파일이 없는 경우.
								Util.showToast(mActivity, R.string.the_file_does_not_exist);
							} // end if
						
						} // end if
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
					
				case R.id.btn_gcp_save: {
					saveGcpFile();
					
				} // gcp 저장 버튼 동작.
					break;

				case R.id.ibtn_zoom_out_map: {
					actionButtonZoomOutMap();
					
				} // 지도 줌아웃 버튼 동작.
					break;
					
				case R.id.btn_gcp_image_zip:
				{
					// gcp 사진 압축하기 기능
					if((vecGcpList != null && vecGcpList.size() > 0) == false) {
						Util.showToast(mActivity, R.string.pdc_no_save_gcp_data);
					}
					else if((mPdcImageBoundInfo != null) ? !mPdcImageBoundInfo.isExistImage() : true) {
						Util.showToast(mActivity, getString(R.string.pdc_no_capture_file));
					}
					else if(mPdcImageBoundInfo.isExistMatch() == false) {
						Util.showToast(mActivity, R.string.pdc_no_match_gcp_data);
					}
					else {
						reqZipGcpImage();
					}
				}
					break;
					
				default:
					break;
			}
		}
		
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		setOrientationUi(newConfig);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {			
		// Inflated with a null parent; setOrientationUi later sets the layout params of the main
		// panes.
		View rootView = inflater.inflate(R.layout.pdc_gcp_manage_fragment, null);
		
		try {
			callSuper = false;
			
			// setInit must run first because setSpinnerFlight in setView reads mRepeatInfoList;
			// setFunc then adds the map. Exceptions are printed so the root view is still
			// returned.
			setInit();
			setView(rootView);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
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
		
		// 이벤트 리스너 등록
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);		
		pdcPhotoOperation = new PdcPhotoOperation(app.getMagnet_libmain());
		pdcPhotoOperation.setEventListener(this);
		pdcPointOperation = new PdcPointOperation(this.app.getMagnet_libmain());
		pdcPointOperation.setEventListener(this);
		mPdcGcpOperation = new PdcGcpOperation(this.app.getMagnet_libmain());
		mPdcGcpOperation.setEventListener(this);
		
		mWorkInfo = app.getCurrentWorkInfo();	// 현재 작업 정보.
		
		// Display and coordinate settings are applied to each GCP in setGcpListAndView before its
		// map position is calculated.
		mDisplayValue = mWorkInfo.workDisplay;	// 좌표계 정보 참조용.
		mCoord = mWorkInfo.workCoord;
		
		mPdcJobInfo = PdcGlobal.getSelectedFlightJob();	// 현재 작업에서 선택된 드론 비행 계획.
		// mPdcJobInfo is dereferenced without a check, so a flight job must already be selected in
		// PdcGlobal; otherwise this throws and onCreateView only prints it.
		mFlightRoute = mPdcJobInfo.getFlightRoute();	// 현재 작업에서 선택된 드론 비행 계획에 세팅된 경로정보.
		mValueInfo = mPdcJobInfo.getValueInfo();		// 현재 작업에서 선택된 드론 촬영장비 정보.
		
		mFlightJobInfo = PdcGlobal.getSelectedFlightJob();	// 현재 작업에서 선택된 드론 비행 계획.
		// A missing job gives -1, which is also the value placed in the GCP request filter.
		mFlightJobIdx = mFlightJobInfo == null ? -1 : mFlightJobInfo.getIdx();
		
		// This list drives the spinner entries and the match lookup per spinner position.
		mRepeatInfoList = mPdcJobInfo.getFlightRepeatList();	// 결과 정보.
		
		mDestDirStr = PdcGlobal.getImagePath(mActivity);
	}

	@Override
	protected void setView(View rootView) throws Exception {
		super.setView(rootView);				
		
		lin_main_view = (LinearLayout) rootView.findViewById(R.id.lin_main_view);
		frm_main_map = (FrameLayout) rootView.findViewById(R.id.frm_main_map);
		lin_main_list = (LinearLayout) rootView.findViewById(R.id.lin_main_list);
		
		try {
			// Applies the current orientation at once; later changes come through
			// onConfigurationChanged.
			setOrientationUi(getResources().getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
		}
													
		lin_progressbar = (FrameLayout) rootView.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = (FrameLayout) rootView.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView) rootView.findViewById(R.id.tv_rendering_percent);
		
		mRvImageList = (RecyclerView) rootView.findViewById(R.id.rv_image_list);
		mRvImageList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayout.HORIZONTAL, false));
		DefaultItemAnimator animator = (DefaultItemAnimator) mRvImageList.getItemAnimator();
		// With change animations off, the notifyDataSetChanged calls on each selection rebind
		// items in place without a crossfade.
		animator.setSupportsChangeAnimations(false);
		mListAdapter = new FileListAdapter();
		mRvImageList.setAdapter(mListAdapter);
		
		// The GCP setup and match panels start hidden.
		rootView.findViewById(R.id.rel_set_gcp).setVisibility(View.GONE);
		rootView.findViewById(R.id.btn_set_gcp).setOnClickListener(listener);
		rootView.findViewById(R.id.ibtn_zoom_out_map).setOnClickListener(listener);	// 지도 줌아웃 버튼.
		rootView.findViewById(R.id.ibtn_view_info).setOnClickListener(listener);	// 촬영 이미지 상세 정보 확인.
		
		rootView.findViewById(R.id.rel_match_gcp).setVisibility(View.GONE);
		rootView.findViewById(R.id.ibtn_match_gcp).setOnClickListener(listener);	// 이미지 GCP 매칭 정보 설정.
		rootView.findViewById(R.id.btn_match_gcp).setOnClickListener(listener);
		rootView.findViewById(R.id.btn_gcp_save).setOnClickListener(listener);
		rootView.findViewById(R.id.btn_gcp_image_zip).setOnClickListener(listener);
		rootView.findViewById(R.id.btn_gcp_upload).setOnClickListener(listener);
		rootView.findViewById(R.id.btn_gcp_open).setOnClickListener(listener);
		
		// 비행경로 UI
		spinner_flight = (Spinner)rootView.findViewById(R.id.spinner_flight);
		// Needs both spinner_flight and mRepeatInfoList, so it comes after the spinner lookup and
		// after setInit.
		setSpinnerFlight();
	}
	
	@Override
	protected void setFunc() throws Exception {
		// Preference defaults to true, so downloaded layers are checked unless the user turned it
		// off.
		if (this.pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
			checkDownloadLayer();
		}
		
		mCadFileName = app.getCurrentWorkInfo().workBgFile;				//파일이름만 가져옴.				
		// mCadFileName feeds the drawing layers that loadDczLayers draws when message 100 arrives.
		mCadFileName = Util.decodeDrawFileName(mCadFileName);
					
		sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		WindowManager windowManager = mActivity.getWindowManager();
		// The sensor listener reports through sensorHandler from the base fragment.
		sensorListener = new AppSensorListener(sensorManager, windowManager, sensorHandler);			
		
		// Comes last so the fields the map handler uses are already set when the map starts
		// sending messages.
		loadMapViewer();
	}
	
	/**
	 * Portrait stacks map over list with weights 6.0 and 3.5 (60 * 0.1 and 35 * 0.1), giving the
	 * map about 63% of the height; landscape puts them side by side at equal weight; any other
	 * orientation leaves the layout as it is.
	 */
	private void setOrientationUi(Configuration config) {
		try {
			int ori = config.orientation;
			
			if(ori == Configuration.ORIENTATION_PORTRAIT) {
				lin_main_view.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 60 * 0.1f);
				frm_main_map.setLayoutParams(lp);
				
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 35 * 0.1f);
				lin_main_list.setLayoutParams(lp1);
				
			} else if(ori == Configuration.ORIENTATION_LANDSCAPE) {
				lin_main_view.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				frm_main_map.setLayoutParams(lp);
				
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					
				lin_main_list.setLayoutParams(lp1);				
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one spinner title per repeat info from its photo path, in list order, so spinner
	 * position i maps to mRepeatInfoList entry i.
	 */
	private void setSpinnerFlight() {
		String workName = app.getCurrentWorkInfo().workName;
		List<String> flight_path_title = new ArrayList<>();
		vec_flight_path = new Vector<PdcFlightPathVO>();
		// mRepeatInfoList is used without a null check here, so setInit must have given it a
		// value.
		for(int i = 0; i < mRepeatInfoList.size(); i++)
		{
			PdcFlightRepeatInfo item = mRepeatInfoList.get(i);
			
			PdcFlightPathVO flightPathVO = new PdcFlightPathVO();
			String fullPath = PdcGlobal.getMakeFullPath(workName, item.getPhotoPath());
			flightPathVO.setFullPath(fullPath);
			flightPathVO.setShowPath(item.getPhotoPath());
			flightPathVO.setResultInfoList(item.getResultVO());
			vec_flight_path.add(flightPathVO);
			
			flight_path_title.add(flightPathVO.getShowPath());
		}
		
		adapter_flight_path_title = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item, flight_path_title);
		adapter_flight_path_title.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		spinner_flight.setAdapter(adapter_flight_path_title);
		// Starts on the first result without animation.
		spinner_flight.setSelection(0, false);
		spinner_flight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Each user choice reruns matching for that result with both the progress dialog
				// and the toasts on.
				actionSelectFlight(position, true, true);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	/**
	 * On false no background task was started, so any progress dialog already shown is closed
	 * here; on true the task's callback closes it.
	 */
	private void actionSelectFlight(int position, boolean progressFlag, boolean alarmFlag) {
		
		// 결과 체크.
		boolean settingRes = setListFromResult(position, progressFlag, alarmFlag);
		if(settingRes == false) {
			view_interface.dismissProgressDialog();
		}		
	}
	
	// gcp 리스트 설정 후 지도에 표시.
	private void setGcpListAndView(Vector<measurepoint> vector) {
		
		try {
			
			// The old points are cleared from the list and the map before the new set is added, so
			// a null or empty vector leaves the map without GCPs.
			vecGcpList.clear();
			
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
			
			// A vector whose first element is null is treated like an empty one.
			if(vector != null && vector.size() > 0 && vector.get(0) != null) {
				
				// The list keeps the same measurepoint instances that are then given display and
				// coordinate settings below.
				vecGcpList.addAll(vector);
				
				for(int i = 0; i < vector.size(); i++) {
					measurepoint mp = vector.get(i);
					mp.setDisplayValue(mDisplayValue);
					mp.setWorkCoord(mCoord);
					// Display and coordinate settings are set first, then autoCalcByOne, whose
					// results are read right after through the map getters.
					mp.autoCalcByOne();
					
					// The first value handed to addPnMeasurePoint is the map longitude and the
					// second the map latitude, whatever the variable names say.
					String lat = mp.getMpLonMap()+"";	//경도
					String lon = mp.getMpLatMap()+"";	//위도									
					// Escaped so a quote or backslash in the point name cannot end the JavaScript
					// string literal in the call below.
					String pinid = toJsStringContent(mp.getMeasurePointName());
					String pinIcon = "13";				//핀아이콘
					
					// 포인트 작성.		
					((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + lat + "', '" + lon + "', '" + pinid + "', '" + pinIcon + "'," + mp.getMpIndex() + ", " + i + ", 0)");
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// 자바스크립트 문자열 리터럴 안에 넣을 수 있도록 변환.
	private static String toJsStringContent(String value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				// %04x always yields four hex digits because a char is at most 0xFFFF; characters
				// outside the BMP are written as two escaped surrogates.
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	// 결과 체크.
	private boolean setListFromResult(int position, boolean progressFlag, boolean alarmFlag) {
		// Returns false without starting any work when the repeat list is null, the position is
		// out of range, the entry is null or it has no results.
		localFileList.clear();
		
		// 결과 리스트가 없는 경우.
		if(mRepeatInfoList == null) return false;
		
		// 결과값이 아닌경우.
		if(position < 0 || position >= mRepeatInfoList.size()) return false;
		
		mRepeatInfo = mRepeatInfoList.get(position);
		
		// 결과정보가 없는 경우.
		if(mRepeatInfo == null) return false; 
		
		List<PdcFlightResultInfo> resultInfoList = mRepeatInfo.getResultVO();
		if(resultInfoList == null || resultInfoList.size() <= 0) {
			return false;
		}
		
		// 이미지 매칭정보 설정.
		int grpIdx = mRepeatInfo.getIdx();
		
		// Looks up the match row for this job and repeat; when none exists a blank row is inserted
		// and read back so mGcpMatch carries its DB index. If the insert fails, the unsaved object
		// with idx -1 is kept.
		mGcpMatch = PdcGcpInfo.getGcpInfoFromDB(app, mFlightJobIdx, grpIdx);	// repeat당 제어점은 하나임.
		
		if(mGcpMatch == null) {
			
			mGcpMatch = new PdcGcpInfo();	// new
			mGcpMatch.setIdx(-1);
			mGcpMatch.setPrjIdx(mWorkInfo.workIndex);
			mGcpMatch.setJobIdx(mFlightJobIdx);
			mGcpMatch.setRepeatIdx(grpIdx);
			mGcpMatch.setFileName("");		
			
			boolean ins = PdcGcpInfo.updateOrInsertDataToDB(app, mGcpMatch);
			
			if(ins) {
				
				// 위 추가된 정보를 다시 새로받는다.
				mGcpMatch = PdcGcpInfo.getGcpInfoFromDB(app, mFlightJobIdx, grpIdx);				
			}

		} // end if
						
			// Matching runs in the background over the current vecGcpList, so GCPs replaced later
			// need another call here to be matched.
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					
					// A new bound info object replaces the old one on each run; readers on other
					// threads may still see the previous one until this line.
					mPdcImageBoundInfo = new PdcImageBoundInfo(mWorkInfo, mValueInfo, mFlightRoute, mRepeatInfo, vecGcpList);
					mPdcImageBoundInfo.actionMatch();
					
					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean value) {
					view_interface.dismissProgressDialog();
					
					// Keeps the previously chosen GCP selected after rematching; while
					// mSelectedGcpIdx is still -1 the list is empty unless a point has mpIndex -1.
					getGcpImageList(mSelectedGcpIdx, alarmFlag);
				}
			}).execute();
			
			// With progressFlag false (the call from ariseGenEvent) the dialog opened by
			// reqGcpList is still up, and the callback closes it.
			if(progressFlag) view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		
		
		// True only means the background matching was started.
		return true;
	}
	
	/**
	 * Colors every camera icon for the current match results: blue where the result holds the
	 * selected GCP, gray otherwise, after clearing all icons first.
	 */
	private void checkImageAndSetCameraIcon(boolean alarmFlag) {
		try {
			// 맵에 아이콘 추가하는 경우.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// 전체 카메라 체크박스 선택해제.
					((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initAllPnDesignCameraImage(0," + mFlightRoute.size() + ")");
					
					if((mPdcImageBoundInfo != null) ? !mPdcImageBoundInfo.isExistImage() : true) {
						if(alarmFlag) Util.showToast(mActivity, getString(R.string.pdc_no_capture_file));
						
					} else {					
						// 카메라 상태 업데이트.
						Vector<PdcImageMatchResult> matchList = mPdcImageBoundInfo.getMatchResultList();
						boolean existImageFile = true;
						String posList = "";
						String colorPosList = "";
						// Builds two parallel comma lists; with three results where only index 1
						// holds the selected GCP, posList is "0,1,2" and colorPosList is
						// "gray,blue,gray".
						for(int i = 0; i < matchList.size(); i++) {
							
							PdcImageMatchResult mRes = matchList.get(i);
							
							String imageColor = "gray";
							
							// 설계정보와 사진매칭정보가 없는 경우.
							if(mRes == null ||
									mRes.getImageFile() == null) {
								// Any result without an image makes the missing-photo toast appear
								// at the end when alarmFlag is on.
								existImageFile = false;
								 
							} else {
								
								Vector<measurepoint> mpList = mRes.getGcpList();
								
								// 매칭된 gcp가 있는 경우.
								if(mpList != null && mpList.size() > 0) {
									for(int j = 0; j < mpList.size(); j++) {
										// Identity comparison: the result must hold the same
										// instance that getGcpImageList took from the match GCP
										// list.
										if(mpList.get(j) == mSelectGcpInfo) {
											imageColor = "blue";
											break;
										}
									}
								}
							}
							
							// The first entry is written without a leading comma.
							if(posList.equals("")) {
								posList += "" + i;
								colorPosList += "" + imageColor;
							} else {
								posList += "," + i;
								colorPosList += "," + imageColor;
							}
							
						}

						if(!posList.equals("")) {
							((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.unselectCameraFeatureSetColorOnce('"+posList+"', '"+colorPosList+"')");							
						}
						if(existImageFile == false && alarmFlag) Util.showToast(mActivity, getString(R.string.pdc_lack_of_capture_file));
					}										
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * True only when the route is non-empty and every point has result_flag 1, a non-empty photo
	 * path and an existing file; found files are collected in localFileList either way.
	 */
	private boolean checkLocalDownload()
	{		
		if(mFlightRoute.size() <= 0) return false;
		
		// 로컬에 파일이 있는지 체크
		boolean existFile = true;
		localFileList.clear();
		
		for (int i = 0; i < mFlightRoute.size(); i++) 
		{
			PdcPointInfo flightInfo = mFlightRoute.get(i);
			
			if(flightInfo.getResult_flag() == 1 && !StringUtils.isEmpty(flightInfo.getPhoto_path()))
			{
				File file = new File(flightInfo.getPhoto_path());
				// May redirect the path to a "gcp" folder for one specific job index.
				file = convertGcpImageForDemoChallenge(file);	// 데모 챌린지코드.
				if (file != null && file.exists() && file.isFile()) {
					localFileList.add(file);					
				} else {
					existFile = false;
				}
		    }						
			else
			{
				existFile = false;				
			}
		}
		
		return existFile;
	}
	
	/**
	 * Replaces whatever was in frame_map with a new map fragment; commit schedules the transaction
	 * rather than running it at once.
	 */
	private void loadMapViewer() throws Exception {
		map_frag = new PdcFlightMapFragment();
		((PdcFlightMapFragment)map_frag).setListener(mapClickListener);
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.frame_map, map_frag, "");
		ft.commit();
	}
	
	public Handler getMapHandler() {
		return mapHandler;
	}
	
	private void actionSelectCaptureFile(int pos) {
		// Bounds come from the adapter count, which equals viewFileList size.
		if(pos >= 0 && pos < this.mListAdapter.getItemCount()) {
			mSelectedImage = pos;
			mRvImageList.scrollToPosition(pos);
			// Rebinding makes the selected item request focus, and the focus listener then
			// highlights its camera on the map.
			mListAdapter.notifyDataSetChanged();
		} else {
			Util.showToast(mActivity, getString(R.string.pdc_no_capture_file));
		}
	}
	
	/**
	 * Sends the flight area as one string of 2D locations joined by "|", e.g. three points give
	 * "a|b|c"; an empty domain draws nothing.
	 */
	private void drawFlightDomain() {
		
		// 도메인정보가 없는 경우 표현하지 않음.
		Vector<PdcPointInfo> domain = mFlightJobInfo.getDomain();
		if(domain.size() > 0) {
			List<PdcLocation3D> domainList = Util.getFlightDomain(mActivity, domain);
			
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < domainList.size(); i++) {
				PdcLocation3D ptLoc = domainList.get(i);
				
				if(i > 0) sb.append("|");
				sb.append(ptLoc.getLocationStr2D());
			}
			
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDomain('"+sb.toString()+"')");
		}
	}
	
	/**
	 * Converts each route point from lat/lon to map TM and passes its route index with it, which
	 * is how map camera indices line up with mFlightRoute positions.
	 */
	private void drawFlightRoute() {	
		
		if(mFlightRoute.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < mFlightRoute.size(); i++) {
				PdcPointInfo flightInfo = mFlightRoute.get(i);
				
				PdcLocation3D ptLoc3d = new PdcLocation3D(flightInfo.getLat(), flightInfo.getLon(), 0.0);
				
				ptLoc3d = Util.convertLatLonToMapTm(mActivity, ptLoc3d);
				// The converted Y value goes first and X second, the same order moveCenter_level
				// uses below.
				PdcPathPoint ptPath = new PdcPathPoint(ptLoc3d.getY(), ptLoc3d.getX(), 0.0, i);
				
				String ptData = ptPath.getDataStr();
				
				if(i > 0) sb.append("|");
				sb.append(ptData);
			}
			
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.drawFlyPath('"+sb.toString()+"')");
			
			// 중심점으로 이동
			Vector<PdcPointInfo> domain = mFlightJobInfo.getDomain();
			if(domain.size() > 0) {
				// Centers on the domain, not on the route, and only when the domain has points.
				PdcLocation3D centerLoc = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, domain));
				
				// 지정한 위치로 지도 이동 set
				int zoomLevel = 12;
				// Zoom level 12 by default, 17 when GLV.droneGlobal is set.
				if(GLV.droneGlobal) zoomLevel = 17;
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+centerLoc.getY()+", "+centerLoc.getX()+", "+zoomLevel+")");			
			}			
		}
	}
	
	// 서버에 gcp 리스트 요청.
	private void reqGcpList() {
		listpage gcpListPage = new listpage();
		gcpListPage.startPage = 0;
		gcpListPage.itemCount = 10;
		Vector<Integer> itemList = new Vector<Integer>();
		itemList.add(mFlightJobIdx);
		gcpListPage.pick_itemIDX = itemList;
		
		view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		
		mPdcGcpOperation.Get_JobList(gcpListPage);
	}
		
	// 핀포인트에 대한 gcp 이미지 리스트만 출력.
	private void getGcpImageList(int mpIndex, boolean alarmFlag) {
		
		// 카메라 선택해제.
		((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initAllPnDesignCameraImage(0,"+mFlightRoute.size()+")");
		
		mSelectGcpInfo = null;
		mSelectedImage = -1;
		// Both set to -1 so actionSetCameraColor does not try to turn a camera from a previous
		// list back from blue.
		befImgPos = -1;
		curImgPos = -1;
		
		viewFileList.clear();	
		
		if(mPdcImageBoundInfo != null) {	
			
			Vector<PdcImageMatchGcp> matchGcpList = mPdcImageBoundInfo.getMatchGcpList();
			
			if(matchGcpList != null) {
				
				for(int i = 0; i < matchGcpList.size(); i++) {
					
					PdcImageMatchGcp matchGcp = matchGcpList.get(i);
					
					if(matchGcp.getGcp() != null && matchGcp.getGcp().getMpIndex() == mpIndex) {
						
						mSelectGcpInfo = matchGcp.getGcp();
						
						Vector<PdcImageMatchResult> resultList =  matchGcp.getMatchResultList();
						
						if(resultList != null) {
							for(int j = 0; j < resultList.size(); j++) {
								
								File imgFile = resultList.get(j).getImageFile();

								// 목록에 표시할 매칭 정보 추가.
								if(imgFile != null) {								
									viewFileList.add(resultList.get(j));
								}								
							}
						}
					}					
				}
			}			
		}
		
		viewMatchComplete();
		
		checkImageAndSetCameraIcon(alarmFlag);
	}
	
	// 선택된 gcp의 이미지별 매칭 정보 설정.
	private void viewMatchComplete() {
						
		viewMatchList.clear();
		
		if(mGcpMatch != null && mSelectGcpInfo != null && viewFileList != null) {
			
			Vector<PdcGcpMatchInfo> selectMatchList = mGcpMatch.getMatchListByGcp(mSelectGcpInfo);
			
			for(int i = 0; i < viewFileList.size(); i++) {
				
				Vector<PdcGcpMatchInfo> selectMatchInfoList = mGcpMatch.getMatchListByImage(viewFileList.get(i).getImageFile(), selectMatchList);
						
				if(selectMatchInfoList != null && selectMatchInfoList.size() > 0) {
					viewMatchList.add(selectMatchInfoList.get(0));
					
				} else {					
					viewMatchList.add(null);					
				}
			}
		}
		
		// Rebinds even when nothing was added, so a cleared list also empties the view.
		mListAdapter.notifyDataSetChanged();
	}	
	
	/**
	 * Asks for confirmation and on confirm calls the callback with null; the dialog cannot be
	 * dismissed by back or an outside tap.
	 */
	private void reqSaveGcpPopup(PdcCallBack callback) {

		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setTitle(R.string.notification)
		.setMessage(R.string.are_you_sure_save_file)
		.setCancelable(false)
		.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(callback != null) callback.setCallback(null);
					}
				})
		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		bld.create().show();	
	}
	
	// gcp 내용 저장하기
	private void saveGcpList() {
		try {

			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					String gcpSaveFileName = PdcGlobal.getDefaultSaveFileName(mPdcJobInfo) + ConstantValuePdc.PdcFile.POSTFIX_GCP + ".txt";
					File gcpSaveFile = new File(mDestDirStr, gcpSaveFileName);
					
					return actionSaveGcpListFile(gcpSaveFile);					
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean value) {
					view_interface.dismissProgressDialog();
					
					if(value) {
						// 완료 팝업
						Util.showToast(mActivity, R.string.complete_save);
						
						if(gcpSaveDialog != null) gcpSaveDialog.dismiss();
							
					} else {
						// 실패 팝업
						Util.showToast(mActivity, R.string.fail_save);
					}				
				}
			}).execute();
			// The dialog is shown after execute and closed in getResult.
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes a header line "EPSG:4326" and then one tab-separated line per GCP: name, longitude,
	 * latitude, height. Returns false for a null target, any write exception or a file that fails
	 * Util.fileCheck; close errors are ignored.
	 */
	private boolean actionSaveGcpListFile(File destFilePathObj) {
		
		if(destFilePathObj == null) return false;
		
		FileWriter fw = null;
		String mPathStr = destFilePathObj.getAbsolutePath();
		try {		
			
			StringBuilder sb = new StringBuilder();
			
			sb.append("EPSG:4326");
			
			if(vecGcpList != null) {
				for(int i = 0; i < vecGcpList.size(); i++) {
					
					measurepoint mp = vecGcpList.get(i);
					
					String id = mp.getMeasurePointName();
					String lat = mp.getOriginLatO() + "";
					String lng = mp.getOriginLonO() + "";
					
					// 타원체 높이로 표현하도록 해야함.
					double geoidH = Util.getGeoidHeight(app.getMain_activity(), mp);
					// The written height is the origin height minus the geoid height, e.g. 45.2
					// and 23.1 give 22.1.
					String alt = (mp.getOriginHeightO() - geoidH) + "";
					
					sb.append("\n"+id+"\t"+lng+"\t"+lat+"\t"+alt);
				}
			}
			
			fw = new FileWriter(destFilePathObj);
			fw.write(sb.toString());
			fw.flush();

		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
			
		} finally {
			try {
				if ( fw != null ) fw.close();
			} catch( Exception e ) {}
		}
		
		// Success is judged by Util.fileCheck on the written path, and only then is the file
		// media-scanned.
		if (Util.fileCheck(mPathStr)) {
			// 미디어 스캔 실시
			MediaScanner.newInstance().mediaScanning(mActivity, destFilePathObj);
			
			return true;
		} else {	// 파일 쓰기 실패 시.
			return false;
		}
	}
	
	// gcp zip 파일 만들기.
	private void reqZipGcpImage() {

		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setTitle(R.string.notification)
		.setMessage(R.string.pdc_want_to_zip)
		.setCancelable(false)
		.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						zipGcpImage();
					}
				})
		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		bld.create().show();
	}
	
	/**
	 * In the background, zips the matched photos plus a GCP text file under a name built from the
	 * job and the selected repeat, then media-scans the zip when Util.fileCheck passes.
	 */
	private void zipGcpImage() {
		try {

			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					
					// 사진파일 리스트 설정.
					List<File> sendFileList = new ArrayList<File>();
					List<File> matchedImageList = mPdcImageBoundInfo.getMatchImageFileList();
					sendFileList.addAll(matchedImageList);					
					
					// gcp 파일 만들기.
					String gcpSaveFileName = PdcGlobal.getDefaultSaveFileName(mPdcJobInfo) + ConstantValuePdc.PdcFile.POSTFIX_GCP + ".txt";
					File gcpSaveFile = new File(mDestDirStr, gcpSaveFileName);
					
					// A temporary file holds the GCP text inside the zip; it is deleted once the
					// zip is written.
					File destFilePathObj = new File(mDestDirStr, ConstantValueFile.GCP + "_" + ConstantValueFile.ACHIEVE + ".txt");
					
					// 기존 파일이 있는 경우 복사.
					boolean saveFlag = false;
					// A saved GCP file is copied when it exists; otherwise one is generated from
					// the current vecGcpList.
					if(gcpSaveFile.exists()) {
						Util.copyFile(gcpSaveFile, destFilePathObj);
						saveFlag = destFilePathObj.exists();
					} else {						
						saveFlag = actionSaveGcpListFile(destFilePathObj);	// gcp 파일 만들기.
					}
					// Added only when it was created, so a failed copy or write still gives a zip
					// with just the photos.
					if(saveFlag) sendFileList.add(destFilePathObj);
					
					// zip 만들기.
					String zipstr = PdcGlobal.getSaveFileName(mPdcJobInfo, mRepeatInfo) + ConstantValuePdc.PdcFile.POSTFIX_GCP + ".zip";
					File compressedZipFile = new File(mDestDirStr, zipstr);
					FileOutputStream zipOs = new FileOutputStream(compressedZipFile);
					CompressionUtil compression = new CompressionUtil();
					compression.zip(sendFileList, zipOs);
					
					// 파일삭제
					if(saveFlag) destFilePathObj.delete();	// 만들어진 파일 삭제.
					
					// 압축파일 체크.
					if (Util.fileCheck(compressedZipFile)) {
						
						MediaScanner.newInstance().mediaScanning(mActivity, compressedZipFile);	// 미디어 스캔 실시
						return true;
	
					} else {
						return false;
					}					
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean value) {
					view_interface.dismissProgressDialog();
					
					if(value) {						
						Util.showToast(mActivity, R.string.complete_save);	// 완료 팝업
							
					} else {
						Util.showToast(mActivity, R.string.fail_save);	// 실패 팝업
					}				
				}
			}).execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the save popup unless one with the same tag is already shown. Button 1 saves the GCP
	 * list; any other value saves the match data of the current repeat.
	 */
	private void saveGcpFile() {
		// gcp 저장.
		FragmentManager fm = getFragmentManager();
		if(fm != null) {
			Fragment fragment = fm.findFragmentByTag(PdcGcpSavePopupDialog.TAG);
			
			if(fragment == null) {
				
				gcpSaveDialog = new PdcGcpSavePopupDialog();
				gcpSaveDialog.setListener(new PdcGcpSavePopupDialog.DialogListener() {
					
					@Override
					public void dialogListener(int selectBtn) {
						
						if(selectBtn == 1) {	// 제어점 관리 저장
							
						    // An empty or null GCP list gives a toast instead of a confirmation.
						    if((vecGcpList != null && vecGcpList.size() > 0) == false) {
								Util.showToast(mActivity, R.string.pdc_no_save_gcp_data);
							} else {
								reqSaveGcpPopup(new PdcCallBack() {
									
									@Override
									public void setCallback(Object object) {
										saveGcpList();
									}
								});
							}							
							
						} else {	// 제어점 매칭 저장.
							
						    // Match saving needs at least one match record.
						    if((mGcpMatch != null && mGcpMatch.getMatchList() != null && mGcpMatch.getMatchList().size() > 0) == false) {
								Util.showToast(mActivity, R.string.pdc_no_save_gcp_match_data);
							} else {
								
								reqSaveGcpPopup(new PdcCallBack() {
									@Override
									public void setCallback(Object object) {
										
										view_interface.showProgressDialog(ConstantValueBase.getString(R.string.save_msg));
								
										// The target folder is the photo folder of mRepeatInfo,
										// the repeat last matched by setListFromResult.
										String flightDir = PdcGlobal.getMakeFullPath(mWorkInfo.getWorkInfoName(), mRepeatInfo.getPhotoPath());
										
										File flightFile = new File(flightDir);
										// listFiles returns null for a missing or unreadable
										// folder; that case leaves the name list empty.
										File[] fileList = flightFile.listFiles();
										
										// 이름 리스트 정보
										Vector<String> fileNameList = new Vector<String>();
										if(fileList != null) {
											for(int i = 0; i < fileList.length; i++) {
												String tmpFileName = Util.getFileNameNoExt(fileList[i].getName());
												fileNameList.add(tmpFileName);
											}
										}
										
										SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
										String dateStr = format.format(new Date());
										// Util.nextStrName gets the existing base names in the
										// folder and the GCP_ plus date prefix, and its result is
										// used as the file's base name.
										String fileNamePrefix = ConstantValueFile.GCP + "_" + dateStr;
										String flightFileName = Util.nextStrName(fileNameList, fileNamePrefix, fileNamePrefix) + ".txt";

										String fullPath = new File(flightDir ,flightFileName).getAbsolutePath();

										// 저장 완료 후 콜백.
										PdcGcpInfo.writeGcpFile(app, fullPath, mGcpMatch, new PdcGcpInfo.GcpListener() {
											
											@Override
											public void gcpListener(boolean res) {
												
												view_interface.dismissProgressDialog();
												
												if(res) {
													Util.showToast(mActivity, R.string.complete_save);
													
													if(gcpSaveDialog != null) gcpSaveDialog.dismiss();
														
												} else {
													Util.showToast(mActivity, R.string.fail_save);
												}
											}
										});
									}
								});								
							}
						}
						
					}
				});
				
				gcpSaveDialog.show(fm, PdcGcpSavePopupDialog.TAG);				
			}
		}
	}
	
	/**
	 * demo challenge용 코드.
	 */
	private boolean checkForDemoChallenge(File file) {
		if(file == null) return false;
		
		PdcJobInfo jobInfo = PdcGlobal.getSelectedFlightJobPdcJobInfo();
		
		if(jobInfo == null) return true;
		
		if(jobInfo.getIdx() != 170) return true;
		
		return checkGcpImageForDemoChallenge(file.getName());
	}	
	
	// 데모 챌린지코드.
	private boolean checkGcpImageForDemoChallenge(String fileName) {
		
		if(fileName.contains("0052")) {
			return true;
		} else if(fileName.contains("0060")) {
			return true;
		} else if(fileName.contains("0088")) {
			return true;
		} else if(fileName.contains("0096")) {
			return true;
		}
		
		return false;
	}
	
	// 데모 챌린지시 gcp 이미지만 별도 경로(gcp)의 파일로 변환.
	private File convertGcpImageForDemoChallenge(File file) {
		
		if(file == null) return file;
		
		PdcJobInfo jobInfo = PdcGlobal.getSelectedFlightJobPdcJobInfo();
		
		if(jobInfo == null) return file;
		
		if(jobInfo.getIdx() != 170) return file;
		
		if(checkGcpImageForDemoChallenge(file.getName())) {
			String absPath = file.getAbsolutePath();
			String parPath = Util.getPath(absPath);
			String fileName = Util.getFileName(absPath);
			File newFile = new File(parPath + "gcp", fileName);
			return newFile;
		}
		
		return file;
	}
	
	// OpenGCPPopupDialog
	private void viewGcpOpenPopup() {
		
		// gcp 팝업 중복 표시 방지.
		FragmentManager fm = getFragmentManager();
		// The tag lookup keeps a second open popup from being shown.
		if(fm == null) return;
		Fragment fragment = fm.findFragmentByTag(PdcGcpOpenPopupDialog.TAG);
		if(fragment != null) return;
		
		final PdcGcpOpenPopupDialog dialog1 = new PdcGcpOpenPopupDialog();
		dialog1.setTargetFragment(getParentFragment(), 0);
		dialog1.show(getFragmentManager(), PdcGcpOpenPopupDialog.TAG);
	
		dialog1.setDialogListener(new PdcGcpOpenPopupDialog.DialogListener() {
			
			@Override
			public void dialogListener(Vector<measurepoint> data) {				
			
				// gcp 적용
				setGcpListAndView(data);
				 
				// Replaces the GCPs and reruns matching for the current spinner position with the
				// progress dialog on but toasts off.
				actionSelectFlight(spinner_flight.getSelectedItemPosition(), true, false);
			}
		});
	}
	
	// gcp 매칭 다이얼로그 표시.
	private void showGcpMatchingDialog(File imageFile) {
		
		// Checked here because a listed photo can be missing on disk.
		if(imageFile.exists() == false) {
			Util.showToast(mActivity, ConstantValueBase.getString(R.string.no_image_at_path));
			return;
		}
		
		if(mSelectGcpInfo == null) {
			Util.showToast(mActivity, ConstantValueBase.getString(R.string.pdc_not_selected_gcp));
			return;
		}
		
		FragmentManager fm = getFragmentManager();
		if(fm == null) return;
		Fragment fragment = fm.findFragmentByTag(PdcGcpMatchingDialog.TAG);
		
		if(fragment == null) {
			
			PdcGcpMatchingDialog dialog = new PdcGcpMatchingDialog();
			dialog.setImageFile(imageFile);
			dialog.setSelectGcpInfo(mSelectGcpInfo);
			// The dialog gets the same mGcpMatch object, and viewMatchComplete rebuilds the badges
			// from it when the dialog reports back.
			dialog.setGcpMatchInfo(mGcpMatch);			
			dialog.setDialogListener(new PdcGcpMatchingDialog.DialogListener() {
				
				@Override
				public void dialogListener(int idx, Object object) {
					viewMatchComplete();
				}
			});
			
			// Shown full screen without a title.
			dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.show(fm, PdcGcpMatchingDialog.TAG);
		}
	}

	/**
	 * For action 10400 a concurrent-logout check can return early. On sub action 28100 with
	 * retCode 1 the points are copied, shown and matched for spinner position 0; with -1 an error
	 * toast appears and the progress dialog closes.
	 */
	@Override	
	public void ariseGenEvent(senderObject sender, String str, int subActionCode) {			
		Log.i(TAG, "####  str = " + str + ", action = " + subActionCode);

		if ( subActionCode == 10400 ){

            if (app.logoutConcurrent(sender.getRetCode(), getActivity())) {
                return;
            }
			// sub action 확인 (gcp 리스트 조회)
			if ( sender.getSubActionCode() == 28100 ) {
				// 성공
				if ( sender.getRetCode() == 1) {
					Vector<measurepoint> mGcpList = new Vector<measurepoint>(sender.getRetObject());
					
					// gcp 데이터 설정 후 우측 리스트 및 지도 설정.
					setGcpListAndView(mGcpList);
					
					// 매칭작업.
					actionSelectFlight(0, false, true);
					
				} else if ( sender.getRetCode() == -1 ) {
					// Application 오류 입니다.
					Util.showToastForLibResponse(mActivity, sender);
					view_interface.dismissProgressDialog();
				}				
			}
		}		

	}
	
	/**
	 * Marks the list position as selected, turns the previously highlighted camera back from blue,
	 * and selects the route point whose idx matches the photo's design info; an invalid position
	 * only clears the old highlight.
	 */
	private void actionSetCameraColor(int position) {
		mSelectedImage = position;
		
		// 파란색 선택해제.
		if(befImgPos >= 0) {
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.unselectCameraFeatureSetColor(" + befImgPos + ", 'blue')");
		}			
		
		if(position >= 0 && position < viewFileList.size()) {
			
			PdcPointInfo pointInfo = viewFileList.get(position).getDesignInfo();
		
			if(pointInfo != null) {
				
				int mppid = pointInfo.getIdx();
				
				for(int i = 0; i < mFlightRoute.size(); i++) {
					
					// Route points are matched by idx and the loop stops at the first hit, so
					// curImgPos is a route index.
					if(mppid == mFlightRoute.get(i).getIdx())
					{
						// 선택한 이미지에 맞춰서 아이콘 선택.
						curImgPos = i;
						befImgPos = i;
						
						((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectCameraFeature(" + curImgPos + ")");
						
						break;
					}
				}			
			}
		}		
	}
	
	/**
	 * Methods the page can call while the drawing renders; they post to javascript_handler because
	 * calls from the page arrive off the UI thread.
	 */
	private class AndroidScrisptBridge  {
		@JavascriptInterface
		public void startDrawingRendering(){
			javascript_handler.post(new Runnable() {
				public void run() {
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}
		
		@JavascriptInterface
		public void endDrawingRendering(){
			// Hides the progress view four seconds after rendering ends and resets the percent
			// text to "0%".
			javascript_handler.postDelayed(new Runnable() {
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					tv_rendering_percent.setText("0%");
				}
			}, 4000);
		}
		
		@JavascriptInterface
		public void sendRenderingPercent(final int percent){
			javascript_handler.post(new Runnable() {
				public void run() {
					String tmpStr = percent + "%";
					tv_rendering_percent.setText(tmpStr);
				}
			});
		}
	}
	
	/**
	 * A Handler built without arguments uses the Looper of the thread that creates the fragment,
	 * where the bridge's view updates then run.
	 */
	private final Handler javascript_handler = new Handler();
	
	private class FileListAdapter extends RecyclerView.Adapter<ItemHolder> {

		/**
		 * A focused item highlights its camera; a view the list cannot place (position -1) falls
		 * back to position 0.
		 */
		public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {					
					try {
						int pos = mRvImageList.getChildAdapterPosition(v);
						
						if(pos == -1) {
							pos = 0;
						}						
						
						actionSetCameraColor(pos);
						
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		@Override
		public int getItemCount() {
			if (viewFileList == null) {
				return 0;
			} else {
				return viewFileList.size();
			}
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_image_item_for_gcp, parent, false);
			// Every item view gets the focus listener, which is how a tap or a requestFocus from
			// binding reaches the map.
			v.setOnFocusChangeListener(focusChangeListener);
						
			return new ItemHolder(v);
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {

            File file;            
			file = viewFileList.get(position).getImageFile();

			if (file != null) {

				holder.file_name.setText(file.getName());
				
				// The 0.05 thumbnail makes Glide show a preview at 5% of the size while the full
				// image loads.
				Glide.with(mActivity)
                    .load(file)
                    .thumbnail(0.05f)
                    .into(holder.thumbnail_img);
				
                // Requesting focus on the selected item fires the focus listener, which moves the
                // map highlight to that photo.
                if(position == mSelectedImage)
                {                	
        			holder.root_view.requestFocus();
                }
                
                // Reset first because holders are recycled and may carry the badge from an earlier
                // item.
                holder.rel_gcp_complete.setVisibility(View.GONE);
				
				// The index check covers a viewMatchList that was left empty because no GCP was
				// selected.
				if(viewMatchList != null && position < viewMatchList.size()) {
					PdcGcpMatchInfo matchInfo = viewMatchList.get(position);
					
					if(matchInfo != null) {
						holder.rel_gcp_complete.setVisibility(View.VISIBLE);
					}
				}				
			} else {
				holder.file_name.setText("");
				holder.thumbnail_img.setImageResource(R.drawable.ic_camera);				
				holder.rel_gcp_complete.setVisibility(View.GONE);
			}			
		}		
	}
	
	/**
	 * Holds the views of one photo item; the adapter fills only the name, thumbnail and completion
	 * badge.
	 */
	public class ItemHolder extends RecyclerView.ViewHolder {
		
		LinearLayout root_view;
		ImageView thumbnail_img;
		TextView file_name, file_type, file_size, file_time;
		RelativeLayout rel_gcp_complete;
		
		int pos = -1;
		
		public ItemHolder(View itemView) {
			super(itemView);
			
			root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
			thumbnail_img = (ImageView) itemView.findViewById(R.id.img_image);
			file_name = (TextView) itemView.findViewById(R.id.filename);
			file_type = (TextView) itemView.findViewById(R.id.filetype);
			file_size = (TextView) itemView.findViewById(R.id.fileSize);
			file_time = (TextView) itemView.findViewById(R.id.filetime);
			rel_gcp_complete = (RelativeLayout) itemView.findViewById(R.id.rel_gcp_complete);
		}
		
		public int getPos() {
			return pos;
		}
		
		public void setPos(int pos) {
			this.pos = pos;
		}
	}
}
