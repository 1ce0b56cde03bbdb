/*
 * Shows a dialog where the user picks how a contour flight sets its altitude. The choices are
 * none, DEM point, DEM line, a user DEM file or a modeling DEM file. The current choice lives in
 * the shared PdcGlobal.contourFlightInfo: setFunc reads it to restore the radio buttons when the
 * dialog opens, and onDestroy writes the chosen type back and calls the listener when the choice
 * differs from the opening state. A file comes either from the FileExplorer activity (request
 * codes 1000 and 2000, handled in onActivityResult) or from PdcSelectFlightJobDialog. It is then
 * read in a PdcAsyncTask and stored through PdcGlobal only if its point count equals the selected
 * job's flight route. onAttach must run before onCreateDialog, which runs setInit, setView and
 * setFunc in that order.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.popup.ViewContourInfoPopup;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Must be attached to an Activity that implements ViewInterface and belongs to a
 * SmartMGApplication, because onAttach casts to all three; the progress dialogs go through that
 * ViewInterface.
 */
public class PdcContourFlightPopupDialog extends DialogFragment {

	public final static String TAG = PdcContourFlightPopupDialog.class.getName();
	private SmartMGApplication mApp;
	private Activity mActivity;
	private ViewInterface view_interface;
	private RadioButton rb_contour_none = null;
	private RadioButton rb_contour_dem = null;
	private RadioButton rb_contour_user = null;
	private RadioButton rb_contour_modeling = null;
	private RadioGroup rg_contour_type = null;
	private RadioButton rb_contour_point = null;
	private RadioButton rb_contour_line = null;
	private Button btn_close = null;
	private Button btn_view_contour_info = null;
	private Button btn_reset_user_dem = null;
	private TextView tv_dem_user_file_path = null;
	private ImageButton ibtn_dem_user_file_select = null;

	private TextView tv_dem_modeling = null;
	private Button btn_select_flight_job = null;

	private ImageButton ibtn_dem_modeling_file_select = null;

	private GLVPdcJobInfo mJobInfo;
	private workinfo mWorkInfo;
	private Vector<PdcPointInfo> mFlightDesign = null;
	/**
	 * Contour type read from the shared info when the dialog opened, using the codes listed above
	 * checkedChangeListener. onDestroy compares it with the final type to decide whether to
	 * notify.
	 */
	private int initContourType = 0; 	// 이전 contour type
	private File mUserFile = null;
	/**
	 * Absolute path of the user file when the dialog opened, or "" when there was none. onDestroy
	 * compares it with the stored path to detect a changed file.
	 */
	private String initPathStr = "";
	/**
	 * Set only after readUserFile succeeds. It makes onDestroy notify even when the same path was
	 * chosen again, so a re-read file is still reported.
	 */
	private boolean mReadFlag = false;  // 파일 오픈 성공 유무

	private File mModelingFile = null;
	private String initPathModelingStr = "";
	private boolean mReadModelingFlag = false;  // 파일 오픈 성공 유무

	/**
	 * Kept so readUserFileModeling can dismiss the job selection dialog once its analysis file has
	 * been read successfully.
	 */
	private PdcSelectFlightJobDialog mPdcSelectFlightJobDialog = null;

	private TextView tv_warning_msg = null; // kml -> csv 변환 안내 메시지 표시

	/* Dialog Event */
	public interface DialogListener {
		void dialogListener(ContourFlightInfo contourFlightInfo);
	}
	protected DialogListener mDialogListener = null;

	/**
	 * Both setters write the same field, so whichever is called last decides the listener.
	 */
	public void setDialogListener(DialogListener l) {
		mDialogListener = l;
	}

	public void setListener(DialogListener l) {
		mDialogListener = l;
	}

	/* 1.onAttach */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// These casts throw ClassCastException if the host does not meet the requirements above,
		// so attachment fails instead of failing later.
		mApp = (SmartMGApplication) context.getApplicationContext();
		mActivity = (Activity) context;
		view_interface = (ViewInterface) context;
	}

	/* 2.onCreateDialog, 3.onCreateView */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, DialogFragment.STYLE_NO_FRAME);
		View view = mActivity.getLayoutInflater().inflate(R.layout.pdc_contour_flight_popupdialog, null);
		try {
			// setView must run before setFunc because setFunc writes into the views it finds. Any
			// exception is only printed, so the dialog is still built, possibly with views left
			// unwired.
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBuilder.setView(view);
		return mBuilder.create();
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

	@Override
	public void onDestroy(){
		super.onDestroy();
		// All the write-back to the shared info happens only when a listener is set. Without one,
		// the radio choice made here is not saved.
		if (mDialogListener != null) {
			try {
				if (PdcGlobal.contourFlightInfo == null) {
					PdcGlobal.contourFlightInfo = new ContourFlightInfo();
				}

				// The view fields still hold their buttons after onDestroyView, so the final radio
				// state can still be read here. A null mWorkInfo or mJobInfo throws on the next
				// lines and is caught below, which skips the rest.
				int contourType = getContourType();
				PdcGlobal.contourFlightInfo.setWorkIdx(mWorkInfo.workIndex);
				PdcGlobal.contourFlightInfo.setJobIdx(mJobInfo.getIdx());
				// A file type with no stored file is downgraded to 0. That way the saved type
				// never refers to a missing user or modeling file.
				if (contourType == 3 && PdcGlobal.contourFlightInfo.getUserFile() == null) {
					contourType = 0;
				}
				if (contourType == 4 && PdcGlobal.contourFlightInfo.getModelFile() == null) {
					contourType = 0;
				}
				PdcGlobal.contourFlightInfo.setContourType(contourType);

				// Example: the dialog opened with 3 and closes with 1, so the listener fires. If
				// the type is unchanged, only types 3 and 4 can notify, and only when the path
				// changed or a read succeeded in this session. An unchanged 0, 1 or 2 fires
				// nothing.
				if(initContourType != contourType) {
					mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
				} else {
					if (initContourType == 3) {
						// user dem
						mUserFile = PdcGlobal.contourFlightInfo.getUserFile();
						// A null file maps to "", the same as in setFunc, so an absent file on
						// both sides counts as unchanged.
						String str = mUserFile == null ? "" : mUserFile.getAbsolutePath();
						if (!str.equals(initPathStr)) {
							// 이전 기록과 다르면, dialogListener 호출해 주기
							mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
						} else {
							if (mReadFlag) {
								mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
							}
						}
					}

					if (initContourType == 4) {
						// modeling dem
						mModelingFile = PdcGlobal.contourFlightInfo.getModelFile();
						String str = mModelingFile == null ? "" : mModelingFile.getAbsolutePath();
						if (!str.equals(initPathModelingStr)) {
							// 이전 기록과 다르면, dialogListener 호출해 주기
							mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
						} else {
							if (mReadModelingFlag) {
								mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 4.setInit */
	private void setInit() throws Exception {
		mWorkInfo = mApp.getCurrentWorkInfo();
		mJobInfo = PdcGlobal.getSelectedFlightJob();
		// mFlightDesign is null when no flight job is selected. The read tasks compare its size
		// with the loaded file's point count.
		mFlightDesign = mJobInfo == null ? null : mJobInfo.getFlightRoute();
	}

	/* 5.setView */
	private void setView(View v) throws Exception {
		btn_close = (Button) v.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(clickListener);
		btn_view_contour_info = (Button) v.findViewById(R.id.btn_view_contour_info);
		btn_view_contour_info.setOnClickListener(clickListener);
		btn_reset_user_dem = (Button) v.findViewById(R.id.btn_reset_user_dem);
		btn_reset_user_dem.setOnClickListener(clickListener);
		rb_contour_none =  v.findViewById(R.id.rb_contour_none);
		rb_contour_dem = v.findViewById(R.id.rb_contour_dem);
		rb_contour_user = v.findViewById(R.id.rb_contour_user);
		rb_contour_modeling = v.findViewById(R.id.rb_contour_modeling);
		rg_contour_type = v.findViewById(R.id.rg_contour_type);
		rg_contour_type.setOnCheckedChangeListener(radioGroupDemTypeListener);
		rb_contour_point = v.findViewById(R.id.rb_contour_point);
		rb_contour_line = v.findViewById(R.id.rb_contour_line);

		// isPressed filters out changes made in code, such as rg_contour_type.check in
		// setRadioGroupContour. The warning toast therefore appears only when the user taps Point.
		rb_contour_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isPressed() == false) {
					return;
				}
				if (isChecked) {
					Util.showToast(mActivity, R.string.pdc_contour_flight_point_warning_msg);
				}
			}
		});

		rb_contour_none.setOnCheckedChangeListener(checkedChangeListener);
		rb_contour_dem.setOnCheckedChangeListener(checkedChangeListener);
		rb_contour_user.setOnCheckedChangeListener(checkedChangeListener);
		rb_contour_modeling.setOnCheckedChangeListener(checkedChangeListener);

		tv_dem_user_file_path = v.findViewById(R.id.tv_dem_user_file_path);
		tv_dem_user_file_path.setMovementMethod(new ScrollingMovementMethod());
		ibtn_dem_user_file_select = v.findViewById(R.id.ibtn_dem_user_file_select);
		ibtn_dem_user_file_select.setOnClickListener(clickListener);

		tv_dem_modeling = v.findViewById(R.id.tv_dem_modeling);
		tv_dem_modeling.setMovementMethod(new ScrollingMovementMethod());
		btn_select_flight_job = v.findViewById(R.id.btn_select_flight_job);
		btn_select_flight_job.setOnClickListener(clickListener);

		ibtn_dem_modeling_file_select = v.findViewById(R.id.ibtn_dem_modeling_file_select);
		ibtn_dem_modeling_file_select.setOnClickListener(clickListener);
		ibtn_dem_modeling_file_select.setVisibility(View.VISIBLE);

		tv_warning_msg = v.findViewById(R.id.tv_warning_msg);
		// Builds the hint text: the conversion message, then a line "※ <name>.kml ->
		// <name>(KML).csv". This matches the file name that convertKmlToCsv writes.
		String str = ConstantValueBase.getString(R.string.pdc_contour_msg_kml_convert_to_csv);
		str += "\n※ " + ConstantValueBase.getString(R.string.pdc_contour_msg_kml_convert_to_csv_filename) + ".kml";
		str += " -> ";
		str += ConstantValueBase.getString(R.string.pdc_contour_msg_kml_convert_to_csv_filename) + "(KML).csv";
		tv_warning_msg.setText(str);
	}


	/* 6.setFunc */
	private void setFunc() throws Exception {
		// With no earlier setting, everything starts at type 0 with empty paths. Otherwise the
		// type and both file paths are taken from the shared info.
		if (PdcGlobal.contourFlightInfo == null) {
			// 신규(이전 설정값이 없는 경우)
			initContourType = 0;
			mUserFile = null;
			initPathStr = "";
			mModelingFile = null;
			initPathModelingStr = "";
		} else {
			initContourType = PdcGlobal.contourFlightInfo.getContourType();
			mUserFile = PdcGlobal.contourFlightInfo.getUserFile();
			initPathStr = mUserFile == null ? "" : mUserFile.getAbsolutePath();

			mModelingFile = PdcGlobal.contourFlightInfo.getModelFile();
			initPathModelingStr = mModelingFile == null ? "" : mModelingFile.getAbsolutePath();
		}

		tv_dem_user_file_path.setText(Util.simplifyPath(initPathStr));
		tv_dem_modeling.setText(Util.simplifyPath(initPathModelingStr));
		// This is called only after the two path labels are filled, so the restored radio choice
		// and its file label appear together.
		setRadioGroupContour(initContourType);
	}

	// contour type: 0 미선택, 1 dem point, 2 dem line, 3 user dem, 4 modeling dem
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changes made in code are ignored, which stops setRadioGroupContour from re-entering
			// here. Uncheck events are ignored too, because the newly checked button sends its own
			// event.
			if(buttonView.isPressed() == false) {
				return;
			}
			if(isChecked == false) {
				return;
			}
			switch (buttonView.getId()) {
				case R.id.rb_contour_none:
					setRadioGroupContour(0);
					break;

				case R.id.rb_contour_dem:
					// DEM keeps the current point/line sub-choice. For example, if Line is
					// checked, picking DEM gives type 2.
					if (rb_contour_point.isChecked()) {
						setRadioGroupContour(1);
					} else {
						setRadioGroupContour(2);
					}
					break;

				case R.id.rb_contour_user:
					setRadioGroupContour(3);
					break;
				case R.id.rb_contour_modeling:
					setRadioGroupContour(4);
					break;
			}
		}
	};

	/**
	 * Picking Point or Line also switches the main choice to DEM. Any id other than Point,
	 * including -1 after a cleared group, maps to type 2. This listener also fires for check calls
	 * made in code, but RadioGroup.check ignores an id that is already checked, so the calls do
	 * not loop.
	 */
	RadioGroup.OnCheckedChangeListener radioGroupDemTypeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.rb_contour_point:
					setRadioGroupContour(1);
					break;
				default:
					setRadioGroupContour(2);
					break;
			}
		}
	};

	/**
	 * Sets each of the four main buttons explicitly so exactly one ends up checked. Types 1 and 2
	 * also move the point/line group. A value outside 0 to 4 changes nothing.
	 */
	private void setRadioGroupContour(int contourType) {
		switch(contourType) {
			case 0: // 미선택
				rb_contour_none.setChecked(true);
				rb_contour_dem.setChecked(false);
				rb_contour_user.setChecked(false);
				rb_contour_modeling.setChecked(false);
				break;

			case 1: //point
			case 2: // line

				rb_contour_none.setChecked(false);
				rb_contour_dem.setChecked(true);
				rb_contour_user.setChecked(false);
				rb_contour_modeling.setChecked(false);
				if (contourType == 1) {
					rg_contour_type.check(R.id.rb_contour_point);
				} else {
					rg_contour_type.check(R.id.rb_contour_line);
				}
				break;

			case 3: // user dem
				rb_contour_none.setChecked(false);
				rb_contour_dem.setChecked(false);
				rb_contour_user.setChecked(true);
				rb_contour_modeling.setChecked(false);
				break;

			case 4: // modeling dem
				rb_contour_none.setChecked(false);
				rb_contour_dem.setChecked(false);
				rb_contour_user.setChecked(false);
				rb_contour_modeling.setChecked(true);
				break;
		}
	}

	/* UI Event */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Routes each click by view id. Every button and image button wired in setView shares
			// this one listener.
			switch (v.getId()) {
				case R.id.btn_close:
					if ( getDialog() != null )
						getDialog().dismiss();
					break;

				case R.id.btn_view_contour_info:
					openViewContourInfoPopup();
					break;

				case R.id.btn_reset_user_dem:
					resetUserDemAlt();
					break;

				case R.id.btn_select_flight_job:
					selectFlightForModelingAnalysis();
					break;

				case R.id.ibtn_dem_user_file_select:
					openFileExplorer();
					break;

				case R.id.ibtn_dem_modeling_file_select:
					openFileExplorerModeling();
					break;
			}
		}
	};

	private void openViewContourInfoPopup() {
		try {
			String tag = ViewContourInfoPopup.TAG;
			FragmentManager fm = getFragmentManager();
			// Opens at most one info popup at a time, using the popup's tag. A null fragment
			// manager throws and is caught below.
			if (fm.findFragmentByTag(tag) == null) {
				Vector<PdcPointInfo> flightRouteList = null;
				// The user file's route is shown only for type 3 when the shared info holds it.
				// Every other case, including type 4, falls back to the selected job's route.
				if (getContourType() == 3) {
					if (PdcGlobal.contourFlightInfo == null) {
					} else {
						flightRouteList = PdcGlobal.contourFlightInfo.getUserRoute();
					}
				}
				if (flightRouteList == null ) {
					flightRouteList = mJobInfo.getFlightRoute();
				}
				int dirNum = 1;
				boolean zigzag = true;
				PdcFlightDomain pdcFlightDomain = new PdcFlightDomain(mActivity, mJobInfo);
				try {
					// The defaults (zigzag true, dirNum 1) stay unless the route forms a full grid
					// with a four-corner domain and a flight direction other than 2. Example:
					// normNum 5, dirNum 4, 20 route points, 4 domain points, direction 1 gives
					// zigzag false and dirNum 4. An exception keeps the defaults.
					if (pdcFlightDomain.getNormNum() * pdcFlightDomain.getDirNum() == pdcFlightDomain.getFlightRoute().size()) {
						if (pdcFlightDomain.getDomain().size() == 4 || pdcFlightDomain.getDomainTM().size() == 4) {
							if (pdcFlightDomain.getFlightDir() != 2) {
								zigzag = false;
								dirNum = pdcFlightDomain.getDirNum();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				ViewContourInfoPopup viewContourInfoPopup = new ViewContourInfoPopup();
				viewContourInfoPopup.setData(flightRouteList, zigzag, dirNum);
				viewContourInfoPopup.setCancelable(true);
				viewContourInfoPopup.show(getFragmentManager(), tag);
				// The listener given to the popup does nothing with its result.
				viewContourInfoPopup.setDialogListener(new TSBaseDialogFragment.DialogListener(){
					@Override
					public void dialogListener(int type, Object obj) {
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***********************************************************************
	 * 1. FileExplorer
	 * -> (Activity Result) readUserFile()
	 ***********************************************************************/
	private void openFileExplorer() {
		try {
			String basePath = null;
			if (mUserFile == null) {
				basePath = PdcGlobal.getDesignPathRoot(mWorkInfo, mJobInfo);
			} else {
				basePath = Util.getPath(mUserFile.getAbsolutePath());
			}

			Intent intent = new Intent(mActivity, FileExplorer.class);
			intent.putExtra("base_path", basePath);
			intent.putExtra("work_type", globalmain.g_onoffline_flag);
			intent.putExtra("select_type", 10);
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads mUserFile in a PdcAsyncTask. The Callable decides whether the file is accepted and the
	 * listener updates the UI. The progress dialog is shown right after execute and dismissed in
	 * getResult.
	 */
	private void readUserFile() {
		try {
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					File file = mUserFile;
					// A KML file is first converted to a CSV beside it. mUserFile is then replaced
					// by that CSV, so the label and onDestroy's path comparison use the CSV path.
					if (Util.isKmlFile(mUserFile.getAbsolutePath())) {
						file = convertKmlToCsv(mUserFile);
						if (file == null) {
							return false;
						}
						mUserFile = file;
					}

					Vector<PdcPointInfo> list = Util.readUserFile(file);
					// The file is accepted only when it has exactly as many points as the job's
					// flight route. For example, a 118-row file for a 120-point route is rejected,
					// and the stored user file is cleared with type 0.
					if (list != null && mFlightDesign.size() == list.size()) {
						PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), file, list, 3);
						return true;
					} else {
						PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
						return false;
					}
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					if (result) {
						Util.showToast(mActivity, R.string.pdc_dem_user_success_to_open_file);
						tv_dem_user_file_path.setText(Util.simplifyPath(mUserFile.getAbsolutePath()));
						setRadioGroupContour(3);
						mReadFlag = true;
					} else {
						Util.showToast(mActivity, R.string.pdc_dem_user_invalid_file);
						tv_dem_user_file_path.setText("");
						// A failed read resets the choice to none, matching the cleared entry
						// stored by the task.
						setRadioGroupContour(0);
					}
					view_interface.dismissProgressDialog();
				}
			}).execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		} catch (Exception e) {
			// This handles exceptions raised while starting the task. It clears both the label and
			// the stored user file, but leaves the radio buttons as they were.
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_dem_user_fail_to_open_file);
			tv_dem_user_file_path.setText("");
			PdcGlobal.setUserDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
		}
	}

	/***********************************************************************
	 * 2. Modeling Analysis
	 * -> (DialogListener) readUserFileModeling()
	 ***********************************************************************/
	private void selectFlightForModelingAnalysis() {
		final FragmentManager fm = getFragmentManager();
		if(fm != null && fm.findFragmentByTag(PdcSelectFlightJobDialog.TAG) == null) {
			mPdcSelectFlightJobDialog = new PdcSelectFlightJobDialog();
			mPdcSelectFlightJobDialog.setDialogListener(new PdcSelectFlightJobDialog.DialogListener() {
				@Override
				public void dialogListener(int requestCode, Object result) {
					if(requestCode == 1) {
						mModelingFile = (File) result;
						readUserFileModeling(mModelingFile, false);
					}
				}
			});
			mPdcSelectFlightJobDialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mPdcSelectFlightJobDialog.show(fm, PdcSelectFlightJobDialog.TAG);
				}
			}, 200L);
		}
	}

	/***********************************************************************
	 * 3. Modeling FileExplorer
	 * -> (Activity Result) readUserFileModeling()
	 ***********************************************************************/
	private void openFileExplorerModeling() {
		try {
			String basePath = null;
			if (mModelingFile == null) {
				basePath = PdcGlobal.getModelingAnalysisPath(mWorkInfo, mJobInfo);
			} else {
				basePath = Util.getPath(mModelingFile.getAbsolutePath());
			}

			Intent intent = new Intent(mActivity, FileExplorer.class);
			intent.putExtra("base_path", basePath);
			intent.putExtra("work_type", globalmain.g_onoffline_flag);
			intent.putExtra("select_type", 10);
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
			startActivityForResult(intent, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * readFlag is true for a file picked in the explorer and false for one from the job selection
	 * dialog. It only chooses which toasts appear. Unlike readUserFile there is no KML conversion
	 * here, but the same point-count rule applies and the stored modeling file is cleared on
	 * mismatch.
	 */
	private void readUserFileModeling(final File file, final boolean readFlag) {
		try {
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					Vector<PdcPointInfo> list = Util.readUserFile(file);
					if (list != null && mFlightDesign.size() == list.size()) {
						PdcGlobal.setModelingDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), file, list, 4);
						return true;
					} else {
						PdcGlobal.setModelingDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
						return false;
					}
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					if (result) {
						if (readFlag) {
							Util.showToast(mActivity, R.string.pdc_dem_modeling_success_to_open_file);
						} else {
							Util.showToast(mActivity, R.string.pdc_contour_modeling_analysis_success);
						}
						tv_dem_modeling.setText(Util.simplifyPath(file.getAbsolutePath()));
						setRadioGroupContour(4);
						mReadModelingFlag = true;
						// After a successful read, the selection dialog that produced the file is
						// closed. It is still closed if the file came from the explorer while an
						// older dialog instance remains referenced here.
						if(mPdcSelectFlightJobDialog != null) {
							mPdcSelectFlightJobDialog.dismiss();
						}
					} else {
						if (readFlag) {
							Util.showToast(mActivity, R.string.pdc_dem_modeling_invalid_file);
						} else {
							Util.showToast(mActivity, R.string.pdc_contour_modeling_analysis_fail);
						}
						tv_dem_modeling.setText("");
						// A failed read resets the choice to none.
						setRadioGroupContour(0);
					}
					view_interface.dismissProgressDialog();
				}
			}).execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg));
		} catch (Exception e) {
			e.printStackTrace();
			if (readFlag) {
				Util.showToast(mActivity, R.string.pdc_dem_modeling_fail_to_open_file);
			} else {
				Util.showToast(mActivity, R.string.pdc_contour_modeling_analysis_fail);
			}

			tv_dem_modeling.setText("");
			PdcGlobal.setModelingDemFile(mWorkInfo.workIndex, mJobInfo.getIdx(), null, null, 0);
		}
	}


	/***********************************************************************
	 * FileExplorer result
	 * -> readUserFile() / readUserFileModeling()
	 ***********************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// In case 1000, -1 is the value of Activity.RESULT_OK, so both branches accept the same
		// result. A cancelled result does nothing. A missing or empty "GetPath", a path that does
		// not exist or a directory is rejected with a toast before any read starts.
		switch (requestCode) {
			case 1000:
				if (resultCode == -1) {
					String path = intent.getStringExtra("GetPath");// 파일경로 얻어오기

					if (path == null || "".equals(path)) {
						Util.showToast(mActivity, R.string.cannot_open_file);
						return;
					}
					mUserFile = new File(path);

					if (mUserFile.exists() == false || mUserFile.isDirectory()) {
						Util.showToast(mActivity, R.string.cannot_open_file);
						return;
					}
					readUserFile();
				}
				return;
			case 2000:
				if (resultCode == Activity.RESULT_OK) {
					String path = intent.getStringExtra("GetPath");// 파일경로 얻어오기

					if (path == null || "".equals(path)) {
						Util.showToast(mActivity, R.string.cannot_open_file);
						return;
					}
					mModelingFile = new File(path);

					if (mModelingFile.exists() == false || mModelingFile.isDirectory()) {
						Util.showToast(mActivity, R.string.cannot_open_file);
						return;
					}
					readUserFileModeling(mModelingFile, true);
				}
				return;
		}
	}


	/***********************************************************************
	 * Utils
	 ***********************************************************************/
	private int getContourType() {
		int contourType = 0;
		if (rb_contour_dem.isChecked()) {
			if (rb_contour_point.isChecked()) {
				contourType = 1;
			} else {
				contourType = 2;
			}
		} else if (rb_contour_user.isChecked()) {
			contourType = 3;
		} else if (rb_contour_modeling.isChecked()) {
			contourType = 4;
		}
		return contourType;
	}

	/**
	 * Offers to reset edited altitudes, but only for types 3 or 4 when the shared info holds that
	 * type's file. The file's route must have at least one point whose ctHeight differs from its
	 * height. Otherwise only a toast is shown.
	 */
	private void resetUserDemAlt() {
		File file = null;
		Vector<PdcPointInfo> list = null;
		int contourType = getContourType();
		switch (contourType) {
			case 3:
				if (PdcGlobal.contourFlightInfo == null || PdcGlobal.contourFlightInfo.getUserFile() == null) {
					Util.showToast(mActivity, R.string.pdc_contour_select_dem_file);
					return;
				}
				file = PdcGlobal.contourFlightInfo.getUserFile();
				list = PdcGlobal.contourFlightInfo.getUserRoute();
				break;
			case 4:
				if (PdcGlobal.contourFlightInfo == null || PdcGlobal.contourFlightInfo.getModelFile() == null) {
					Util.showToast(mActivity, R.string.pdc_contour_select_dem_file);
					return;
				}
				file = PdcGlobal.contourFlightInfo.getModelFile();
				list = PdcGlobal.contourFlightInfo.getModelRoute();
				break;
			default:
				Util.showToast(mActivity, R.string.pdc_contour_select_dem_file);
				return;
		}
		// Final copies let the confirm button's anonymous listener capture the file and route.
		final Vector<PdcPointInfo> finalList = list;
		final File finalFile = file;
		boolean okFlag = false;
		for (int i = 0; i < list.size(); i++) {
			PdcPointInfo info = list.get(i);
			if (info.getHeight() != info.getCtHeight()) {
				okFlag = true;
				break;
			}
		}
		if (okFlag == false) {
			Util.showToast(mActivity, R.string.pdc_contour_no_user_alt);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
				.setMessage(R.string.pdc_contour_do_you_want_to_reset_complete)
				.setCancelable(true)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						actionResetUserDemAlt(finalFile, finalList);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Copies each point's height into ctHeight, changing the stored route list in place, then
	 * writes the list back to the same file.
	 */
	private void actionResetUserDemAlt(File file, Vector<PdcPointInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			PdcPointInfo info = list.get(i);
			info.setCtHeight(info.getHeight());
		}
		actionSaveDemFile(file, list);
	}

	/**
	 * Writes the route file in a PdcAsyncTask. On success it notifies the listener right away with
	 * the shared info, so the listener may be called again when the dialog closes.
	 */
	private void actionSaveDemFile(final File file, final Vector<PdcPointInfo> flightRoute) {
		try {
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					boolean result = Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, file, flightRoute);
					return result;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean result) {
					if (result) {
						if (mDialogListener != null) {
							mDialogListener.dialogListener(PdcGlobal.contourFlightInfo);
						}
						Util.showToast(mActivity, R.string.pdc_contour_reset_success);
					} else {
						Util.showToast(mActivity, R.string.pdc_contour_reset_fail);
					}
					view_interface.dismissProgressDialog();
				}
			}).execute();
			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_contour_reset_fail);
		}
	}


	/**
	 * Reads the KML points and turns each one into a PdcPointInfo with the same value in height
	 * and ctHeight, plus a formatted date when one exists. A point that throws is skipped. The CSV
	 * goes in the KML's folder: for example, route.kml gives route(KML).csv. Returns null when no
	 * points are read, every point fails, or the write fails.
	 */
	private File convertKmlToCsv(File kml) {
		Vector<measurepoint> list = Util.readPointListKmlFile(mActivity, mWorkInfo, kml);
		if (list != null && list.size() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Vector<PdcPointInfo> arrPointList = new Vector<>();
			for (int i = 0; i < list.size(); i++) {
				try {
					measurepoint mp = list.get(i);
					PdcPointInfo info = new PdcPointInfo();
					info.setLat(mp.getOriginLatO());
					info.setLon(mp.getOriginLonO());
					info.setHeight(mp.getOriginHeightO());
					info.setCtHeight(mp.getOriginHeightO());
					Date date = mp.getDate();
					if (date != null) {
						info.setReg_date(sdf.format(date));
					}
					info.setNote("");
					arrPointList.add(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (arrPointList.size() <= 0) {
				return null;
			}
			String parentPath = Util.getPath(kml.getAbsolutePath());
			String fileNameNoExt = Util.getFileNameNoExt(kml.getName());
			File csv = new File(parentPath, fileNameNoExt + "(KML)" + ".csv");
			if (Util.createFlightRouteFile(mActivity, mWorkInfo, mJobInfo, csv, arrPointList)) {
				return csv;
			}
		}
		return null;
	}

}
