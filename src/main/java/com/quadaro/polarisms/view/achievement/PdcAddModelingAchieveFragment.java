/*
 * A fragment that lets the user pick a flight job and an achievement type, register a modeling
 * achievement for them, and upload the job's captured photos as one zip. onCreateView runs
 * setInit, setView and setFunc in that order: setInit creates the type list and the two operation
 * objects, setView fills the flight spinner from PdcGlobal, and setFunc builds the type table,
 * selects the first type and collects the local photos. Row taps come back through
 * table_row_handler into radioAction, which updates mSelectedPos. The add button passes status and
 * duplicate checks before Add_Job, whose result arrives in ariseGenEvent. The upload button zips
 * localFileList into mZipFile and hands it to an upload dialog, whose success sets the job status
 * to 3.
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcAchieveOperation;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcAchieveType;
import com.quadaro.polarisms.entity.pdc.PdcModelingAchieveTypeList;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.utility.ZipTask;
import com.quadaro.polarisms.view.measure.PdcZipFileUploadDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class PdcAddModelingAchieveFragment extends BaseFragment implements magnetListner {
	static final String TAG = PdcAddModelingAchieveFragment.class.getName();

	Spinner spinner_flight_name = null;
	TextView tv_reg_date = null;
	
	/**
	 * Index of the selected type. It is both the index in achieveTypeList.typeList and the row's
	 * child index in table_list. -1 means no type is selected; setFunc sets it to 0.
	 */
	int mSelectedPos			= -1;
	/**
	 * Spinner position of the chosen flight. The spinner list is built in PdcGlobal's job-list
	 * order, so the same value indexes the global job list.
	 */
	int mSelectedPosFlight 		= -1;
	GLVPdcJobInfo mPdcJobInfo	= null;
	
	PdcModelingAchieveTypeList achieveTypeList = null;
	PdcAchieveOperation pdcAchieveOperation = null;
	private Vector<PdcPointInfo> mFlightRoute = null;
	/**
	 * The photo files found on disk for the current job's route. These are the files that get
	 * zipped for upload.
	 */
	private List<File> localFileList = new ArrayList<>();
	private File mZipFile = null;	
	TableLayout table_menu, table_list;
	private PdcJobOperation pdcJobOperation = null;

	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// setInit must run before setFunc, which reads achieveTypeList. setView must run before
		// setFunc, which uses table_menu and table_list. An exception in any of the three is only
		// printed, so a partly initialised view can still be returned.
		View v = inflater.inflate(R.layout.pdc_add_modeling_achieve_fragment, null); // Defines the xml file for the fragment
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

		achieveTypeList = new PdcModelingAchieveTypeList();
		
		pdcAchieveOperation = new PdcAchieveOperation(app.getMagnet_libmain());
		pdcAchieveOperation.setEventListener(this);
		
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		tv_reg_date = v.findViewById(R.id.tv_reg_date);

		//  Flight name spinner Init
		List<String> list = new ArrayList<>();
		// The labels are added in job-list order, so spinner position i refers to
		// PdcGlobal.getPdcJobList().get(i).
		for(int i =0; i<PdcGlobal.getPdcJobList().size(); i++) {
			list.add(PdcGlobal.getPdcJobList().get(i).getFlightName());
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		spinner_flight_name = v.findViewById(R.id.spinner_select_flight_name);
		spinner_flight_name.setAdapter(dataAdapter);

		// The last selected job is restored from PdcGlobal, so the fragment opens on the same
		// flight as before.
		mSelectedPosFlight = PdcGlobal.getSelectedFlightJobPos();
		spinner_flight_name.setSelection(mSelectedPosFlight);
		mPdcJobInfo = PdcGlobal.getFlightJobFromPos(mSelectedPosFlight);

		spinner_flight_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Selecting a flight updates the global selection too. showZipFileUploadDialog and
				// uploadHandler read the job from PdcGlobal, so they must see the same job as
				// mPdcJobInfo.
				mSelectedPosFlight = position;
				// the upload's flight index and status follow the selected flight job
				PdcGlobal.setSelectedFlightJobFromPos(mSelectedPosFlight);
				mPdcJobInfo = PdcGlobal.getFlightJobFromPos(mSelectedPosFlight);
				if (mPdcJobInfo != null) {
					String strDate = Util.convertDateStr2Str(mPdcJobInfo.getRegDate(), "yyyy-MM-dd HH:mm:ss");
					tv_reg_date.setText(strDate);
					// The zip name is the job index and flight name. For example, idx 12 and
					// flight "F1" give "12_F1.zip" in the image path.
					mZipFile = new File(PdcGlobal.getImagePath(mActivity), mPdcJobInfo.getIdx()+"_"+mPdcJobInfo.getFlightName()+".zip");
					// This clear is needed because checkLocalDownload clears the list only when
					// the new route has points. Without it, a flight with an empty route would
					// keep the previous flight's photos.
					localFileList.clear();
					checkLocalDownload();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// button
		v.findViewById(R.id.btn_add).setOnClickListener(listener);
		v.findViewById(R.id.btn_upload_server).setOnClickListener(listener);
		v.findViewById(R.id.btn_close).setOnClickListener(listener);
		
		// table
		table_menu = (TableLayout) v.findViewById(R.id.table_menu);
		table_list = (TableLayout) v.findViewById(R.id.table_list);


	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		// 메뉴
		PdcAddAchieveTableRow mRowView = new PdcAddAchieveTableRow(getActivity(), table_row_handler);
		mRowView.setMenu(table_menu);
		
		// 측량성과 정보
		for(int i=0; i<achieveTypeList.typeList.size(); i++) {
			PdcAddAchieveTableRow mainView = new PdcAddAchieveTableRow(getActivity(), table_row_handler);
			mainView.setData(table_list, achieveTypeList.typeList.get(i));
			// The first type starts out selected, so after setFunc the add button's "no selection"
			// check does not trigger until a selection is lost.
			if (i == 0) {
				mSelectedPos = i;
				mainView.setRbtnSelect(true);
			} else {
				mainView.setRbtnSelect(false);
			}
		}

		// Assumes mPdcJobInfo is non-null here; a null job throws and the exception is caught in
		// onCreateView. The zip is named after the job index and flight name, built here for the
		// job selected at creation and rebuilt when another flight is selected.
		mZipFile = new File(PdcGlobal.getImagePath(mActivity), mPdcJobInfo.getIdx()+"_"+mPdcJobInfo.getFlightName()+".zip");
		checkLocalDownload();
		
	}
	
	/**
	 * Collects the photo of each route point that has result_flag 1, a non-empty photo path, and
	 * an existing regular file. It returns true only if the route is not empty and every point
	 * passed. Example: with three points where the second has flag 0, the list gets two files and
	 * the method returns false.
	 */
	private boolean checkLocalDownload() {
		mFlightRoute = mPdcJobInfo.getFlightRoute();
		boolean bResult = true;
		
		if (mFlightRoute.size() > 0) {
			localFileList.clear();
		} else {
			bResult = false;
		}

		for(int i =0; i<mFlightRoute.size(); i++) {
			PdcPointInfo info = mFlightRoute.get(i);
			if (info.getResult_flag() == 1 && !StringUtils.isEmpty(info.getPhoto_path())) {
				File file = new File(info.getPhoto_path());
				if (file.exists() && file.isFile()) {
					localFileList.add(file);
				} else {
					bResult = false;
				}
			} else {
				bResult = false;
			}
		}
		
		return bResult;
	}
	
	private void reqUploadFile() {
		
		// Status 3 is the value uploadHandler sets after a successful upload. In that case the
		// user confirms a re-upload, and that path goes to uploadImageFile without the file check
		// below.
		if (PdcGlobal.getSelectedFlightJob().getStatus() == 3) {
			showAlreadyUploadDialog();
		} else {
			if (localFileList != null && localFileList.size() > 0) {
				// 파일이 실제 존재하는지 한번더 확인
				boolean bExist = true;
				for (int i=0; i<localFileList.size(); i++) {
					// The files are checked again here because files collected at selection time
					// may have been deleted since. One missing file stops the upload with a toast.
					File file = new File(localFileList.get(i).getAbsolutePath()); 
					if (!file.exists()) {
						bExist = false;
						break;
					}
				}
				
				if (!bExist) {
					Util.showToast(mActivity, R.string.pdc_recheck_capture_file);
					return;
				}
				uploadImageFileDialog();
				
			} else {
				Util.showToast(mActivity, R.string.pdc_no_capture_file);
			}
		}
		
	}
	
	/**
	 * 이미 전송되었음도 다시 전송할지 말지 물어보고 전송 진행
	 */
	private void showAlreadyUploadDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

		// 다이어로그 메세지 설정
		alertDialogBuilder
			.setTitle(R.string.notification)
			.setMessage(R.string.pdc_re_upload_capture_file)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					uploadImageFile();
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

		// 다이어로그 생성
		AlertDialog alertDialog = alertDialogBuilder.create();

		// 다이어로그 보여주기
		alertDialog.show();
	}
	
	private void uploadImageFileDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

		// 다이어로그 메세지 설정
		alertDialogBuilder
			.setTitle(R.string.notification)
			.setMessage(R.string.pdc_prepare_upload_capture_file_to_zip)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					uploadImageFile();
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

		// 다이어로그 생성
		AlertDialog alertDialog = alertDialogBuilder.create();

		// 다이어로그 보여주기
		alertDialog.show();
		
	}
	
	/**
	 * 업로드 이미지 파일 리스트 가져와서 업로드 진행(zip)
	 */
	private void uploadImageFile() {
		// ZipTask packs localFileList for mPdcJobInfo into mZipFile. Only a true result opens the
		// upload dialog; a false one just shows a failure toast.
		ZipTask task = new ZipTask(mActivity, false, getString(R.string.pdc_prepare_upload), mZipFile, mPdcJobInfo, localFileList, new ZipTask.ZipListener() {
			@Override
			public void getResult(boolean result) {
				if (!result) {
					Util.showToast(mActivity, R.string.pdc_fail_to_prepare_upload);
				} else {
					showZipFileUploadDialog();
				}
			}
		});
		task.execute();
	}
	
	private void showZipFileUploadDialog() {
		PdcZipFileUploadDialogFragment newFragment = new PdcZipFileUploadDialogFragment();
		newFragment.setUploadFileInfo(mZipFile, uploadHandler);
		
		Bundle param = new Bundle();
		// flight_idx comes from the global selection, which onItemSelected keeps in step with
		// mPdcJobInfo.
		param.putInt("flight_idx", PdcGlobal.getSelectedFlightJobIdx());
		newFragment.setArguments(param);
		
		// The same code, 130200, is the target request code and the fragment tag.
		newFragment.setTargetFragment(this, 130200);
		newFragment.show(getFragmentManager(), String.valueOf(130200));
	}
	
	/**
	 * The upload dialog reports through msg.what: 0 means failure and 1 means success. On success
	 * the selected job's status is set to 3 and saved with Mod_Job. That status is what
	 * reqUploadFile treats as already uploaded and what the add button requires for the first two
	 * types.
	 */
	Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch(msg.what) {
				case 0 : 
					Util.showToast(mActivity, R.string.pdc_fail_upload);
					break;
					
				case 1 : 
					if (PdcGlobal.getSelectedFlightJob() != null) {
						PdcGlobal.getSelectedFlightJob().setStatus(3);
						
						pdcJobOperation.Mod_Job(PdcGlobal.getSelectedFlightJobPdcJobInfo());
					}

					Util.showToast(mActivity, R.string.pdc_success_upload);
					break;
				}
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 버튼 이벤트 감지
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private View.OnClickListener listener = new OnSingleClickListener() {
		// OnSingleClickListener delivers each tap through onSingleClick instead of onClick.
		public void onSingleClick(View v) {
			switch(v.getId()) {
			
			// 추가
			case R.id.btn_add:
				if (mSelectedPos == -1) {
					Util.showToast(mActivity, getString(R.string.please_select_an_flight_achieve_type));
					return;
				} else {
					// The types at positions 0 and 1 can be added only after the job's photos are
					// uploaded, which means status 3. If no job is loaded, this check is skipped
					// and the popup still opens.
					if (mSelectedPos == 0 || mSelectedPos == 1) {
						if (mPdcJobInfo != null) {
							if (mPdcJobInfo.getStatus() != 3) {
								Util.showToast(mActivity, R.string.pdc_no_upload_file);
								return;
							}
						}
					}
				}
				showAddPopup();
				break;
				
			// 서버 전송
			case R.id.btn_upload_server:
				// 업로드할 파일이 존재하는지 확인하고, 있으면 업로드 진행
				reqUploadFile();
				break;
				
			// 닫기
			case R.id.btn_close:
				view_interface.viewPreviousScreen();
				break;
			}
		}
	};	


	
	private void showAddPopup() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

		// 다이어로그 메세지 설정
		alertDialogBuilder
			.setTitle(R.string.notification)
			.setMessage(R.string.pdc_add_achieve)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					addModelingAchieve();
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

		// 다이어로그 생성
		AlertDialog alertDialog = alertDialogBuilder.create();

		// 다이어로그 보여주기
		alertDialog.show();
	}
	
	/**
	 * Looks through the global achievement list for the first entry with the same flight index and
	 * the same type. If its status is 1, the user is asked whether to recreate it. Any other
	 * status shows an "already in progress" toast. If nothing matches, the achievement is added
	 * right away. Example: an existing entry for flight 12, type T, status 0 blocks a new type-T
	 * add for flight 12.
	 */
	private void addModelingAchieve() {
		boolean isExecuted = false;
		Vector<PdcAchieveInfo> vList = PdcGlobal.pdcModelingAchieveList;
		if (mPdcJobInfo != null) {
			if (vList != null && vList.size() > 0) {
				for(int i=0; i<vList.size(); i++) {
					PdcAchieveInfo info = vList.get(i);
					if (info.getFlight_idx() == mPdcJobInfo.getIdx()) {
						PdcAchieveType type = achieveTypeList.typeList.get(mSelectedPos);
						if (info.getType() == type.getType()) {
							if (info.getStatus() == 1) {
								showRecreateAchievePopup();
								isExecuted = true;
							} else {
								Util.showToast(mActivity, getString(R.string.pdc_already_progress_modeling_achieve));
								isExecuted = true;
							}
							break;
						}
					}
				}
			}
		}
		
		if (!isExecuted) {
			addAchieveList(false);
		}
	}
	
	
	private void showRecreateAchievePopup() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

		// 다이어로그 메세지 설정
		alertDialogBuilder
			.setTitle(R.string.notification)
			.setMessage(R.string.pdc_already_complete_modeling_achieve)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					addAchieveList(false);
				}
			})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});

		// 다이어로그 생성
		AlertDialog alertDialog = alertDialogBuilder.create();

		// 다이어로그 보여주기
		alertDialog.show();
	}
	
	/**
	 * flag true would add the achievement as finished, status 1 with end date now. false adds it
	 * in progress, status 0 with an empty end date.
	 */
	private void addAchieveList(boolean flag) {

		if (mPdcJobInfo != null) {
			PdcAchieveInfo achieveInfo = new PdcAchieveInfo();
			
			achieveInfo.setPrj_idx(app.getCurrentWorkIndex());
			
			// 선택한 비행작업 정보
			mPdcJobInfo = PdcGlobal.getFlightJobFromPos(mSelectedPosFlight);
			achieveInfo.setFlight_idx(mPdcJobInfo.getIdx());
			achieveInfo.setFlight_name(mPdcJobInfo.getFlightName());

			// 선택한 성과타입 정보
			PdcAchieveType achieveType = achieveTypeList.typeList.get(mSelectedPos);
			achieveInfo.setType(achieveType.getType());
			achieveInfo.setType_name(achieveType.getAchieveType());
			achieveInfo.setDescript(achieveType.getAchieveTypeDescript());
			// The ".S" part adds fractions of a second to the date format used for the
			// registration time.
			String currTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(new Date());
			achieveInfo.setReg_date(currTime);

			
			// flag가 true이면 즉시 완료 상태로 추가함
			if (flag) {
				achieveInfo.setStatus(1); // 완료
				achieveInfo.setEnd_date(currTime);
			} else {
				achieveInfo.setStatus(0); // 진행중
				achieveInfo.setEnd_date("");
			}

			achieveInfo.setAchieve_path("");
			achieveInfo.setPhoto_idx(-1);

			// The progress dialog opened here is closed in ariseGenEvent once an action-10400
			// event arrives.
			view_interface.showProgressDialog(getString(R.string.wait_save));
			
			pdcAchieveOperation.Add_Job(achieveInfo);
		}
	}
	
	/**
	 * Rows are separate TableRows, not members of a RadioGroup, so exclusive selection is done by
	 * checking only the row at pos and clearing all others. The cast assumes table_list holds only
	 * PdcAddAchieveTableRow children.
	 */
	private void radioAction(int pos) {
		try {
			mSelectedPos = pos;
			for(int i=0; i<table_list.getChildCount(); i++) {
				PdcAddAchieveTableRow rowView = (PdcAddAchieveTableRow) table_list.getChildAt(i);
				if (i == pos) {
					rowView.setRbtnSelect(true);
				} else {
					rowView.setRbtnSelect(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler table_row_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Bundle b = msg.getData();
			
			// Only VIEW_RADIO is handled here, and only that case reads "pos". Messages with any
			// other view code are ignored.
			int view = b.getInt("view");

			switch(view) {
			case PdcAddAchieveTableRow.VIEW_RADIO :
				int pos = b.getInt("pos");
				radioAction(pos);
				break;
			}
		}
	};

	@Override
	public void ariseGenEvent(senderObject senderObj, String str, int action) {
		Log.i(TAG, "####  str = "+str+", action = "+action);

		if (action == 10400) {
			if (app.logoutConcurrent(senderObj.getRetCode(), mActivity)) return;
			
			try {			
				int subAction = senderObj.getSubActionCode();
				switch (subAction) {
				
				case 21500 :
					if (senderObj.getRetCode() == -1) {
						Util.showToastForLibResponse(getActivity(), senderObj);
					}
					break;
					
				case 22200 :
					switch(senderObj.getRetCode()) {
					case 1 : 
						try {
							view_interface.viewPreviousScreen();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					
					case -1 :
						Util.showToastForLibResponse(getActivity(), senderObj);
						break;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The dismissal runs after any 10400 sub-action, including ones not matched above and
			// ones whose handling threw an exception.
			view_interface.dismissProgressDialog();
		}
	}
}
